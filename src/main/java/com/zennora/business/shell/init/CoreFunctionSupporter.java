/*
 * Lazily creates one process-wide holder that fetches the IProxyAdLoadManager registered on
 * CoreSdkBridge under its full interface name, and hands it out through obtainAdLoader.
 */
package com.zennora.business.shell.init;

import android.util.Log;

import com.zennora.business.potocol.api.core.IProxyAdLoadManager;
import com.zennora.business.potocol.bridge.CoreSdkBridge;

/**
 * Holds the ad loader that the core SDK registered on the bridge.
 */
public class CoreFunctionSupporter {
    public IProxyAdLoadManager mUnionAdLoader;
    /**
     * Volatile so that the double-checked locking in get() cannot publish a partly constructed
     * instance to another thread.
     */
    public static volatile CoreFunctionSupporter mInstance;
    public static final String TAG = "CoreFunctionSupporter";

    /**
     * The bridge lookup happens only here, so a null seen on the first get() stays in the cached
     * instance.
     */
    public CoreFunctionSupporter() {
        mUnionAdLoader = CoreSdkBridge.getBridge("com.zennora.business.potocol.api.core.IProxyAdLoadManager",
                IProxyAdLoadManager.class);
        Log.e(TAG, "mSplashLoader: " + mUnionAdLoader);
        if (mUnionAdLoader == null) {
            Log.e(TAG, "Supporter is null，检查是否正确初始化");
        }
    }

    public static CoreFunctionSupporter get() {
        if (mInstance == null) {
            synchronized (CoreFunctionSupporter.class) {
                if (mInstance == null) {
                    mInstance = new CoreFunctionSupporter();
                }
            }
        }
        return mInstance;
    }


    public IProxyAdLoadManager obtainAdLoader() {
        return mUnionAdLoader;
    }
}
