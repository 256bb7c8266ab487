/*
 * Lazily creates one process-wide holder for the replay IProxyAdLoadManager. It is fetched from
 * CoreSdkBridge under IProxyAdLoadManager.REPLAY_KEY and kept apart from the main loader held by
 * CoreFunctionSupporter.
 */
package com.zennora.business.shell.replay;

import android.util.Log;

import com.zennora.business.potocol.api.core.IProxyAdLoadManager;
import com.zennora.business.potocol.bridge.CoreSdkBridge;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

/**
 * Holds the replay ad loader that the core SDK registered on the bridge.
 */
public class CoreTestReplayFunctionSupporter {
    public IProxyAdLoadManager mUnionAdLoader;
    /**
     * Volatile so that the double-checked locking in get() publishes a fully built instance.
     */
    public static volatile CoreTestReplayFunctionSupporter mInstance;
    public static final String TAG = "CoreTestReplayFunctionSupporter";

    public CoreTestReplayFunctionSupporter() {
        // Looked up only once; if the core has not registered the replay key yet, this instance
        // keeps null and obtainAdLoader returns null.
        mUnionAdLoader = CoreSdkBridge.getBridge(IProxyAdLoadManager.REPLAY_KEY, IProxyAdLoadManager.class);
        AdLogUtils.log(TAG, "mSplashLoader: " + mUnionAdLoader);
        if (mUnionAdLoader == null) {
            Log.e(TAG, "Supporter is null，检查是否正确初始化");
        }
    }

    public static CoreTestReplayFunctionSupporter get() {
        if (mInstance == null) {
            synchronized (CoreTestReplayFunctionSupporter.class) {
                if (mInstance == null) {
                    mInstance = new CoreTestReplayFunctionSupporter();
                }
            }
        }
        return mInstance;
    }


    public IProxyAdLoadManager obtainAdLoader() {
        return mUnionAdLoader;
    }
}
