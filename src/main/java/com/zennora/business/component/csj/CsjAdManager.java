/*
 * Lazily created, process-wide entry point for the CSJ ad SDK. Both init overloads and isInit
 * delegate to CsjAdManager2, while the SDK version and the TTAdManager come directly from TTAdSdk.
 * getLoadManager returns a new CsjLoadManager on each call rather than the mLoadManager field.
 */
package com.zennora.business.component.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zennora.business.component.csj.loader.CsjLoadManager;
import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.sdk.ISdkParams;

import java.util.concurrent.ConcurrentHashMap;

public class CsjAdManager implements ISdkManager {

    public static final String TAG = "CsjAdManager";
    public static volatile CsjAdManager mInstance;
    public static ConcurrentHashMap<SdkInitListener, SdkInitListener> callBacks = new ConcurrentHashMap<>();
    public boolean isIniting = false;
    public boolean isInitSuccess = false;

    /**
     * 业务类对象
     */
    public final CsjLoadManager mLoadManager = new CsjLoadManager();
    public final CsjAdManager2 mAdManager = new CsjAdManager2();

    public static CsjAdManager get() {
        // Double-checked locking: the volatile field lets other threads see a fully built
        // instance, and the second null check inside the lock keeps a single instance when two
        // threads race here.
        if (mInstance == null) {
            synchronized (CsjAdManager.class) {
                if (mInstance == null) {
                    mInstance = new CsjAdManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init(Context app, ISdkParams sdkParams) {
        // Same as the three-argument form, but with no listener to notify.
        mAdManager.init(app, sdkParams, null);
    }

    @Override
    public void init(Context app, ISdkParams sdkParams, SdkInitListener callBack) {
        mAdManager.init(app, sdkParams, callBack);
    }

    @Override
    public boolean isInit() {
        return mAdManager.isInitialized();
    }

    /**
     * return TTAdManager instance
     */
    public static TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }



    @Override
    public String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public ISdkAdLoader getLoadManager() {
        return new CsjLoadManager();
    }

    public int convertInteractionType(int type) {
        // Types 2 to 5 map to themselves and every other value maps to -1, e.g. 3 gives 3 and 1
        // gives -1.
        switch (type) {
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return -1;
        }
    }
}
