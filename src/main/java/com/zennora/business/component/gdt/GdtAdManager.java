/*
 * A lazily created singleton that exposes the GDT SDK through the shared ISdkManager contract.
 * Both init overloads and isInit go to one GdtInitHelper, whose own flag decides whether the SDK
 * is started again. The version string comes straight from the SDK's integration status.
 */
package com.zennora.business.component.gdt;

import android.content.Context;

import com.qq.e.comm.managers.status.SDKStatus;
import com.zennora.business.component.gdt.loader.GdtLoadManager;
import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.sdk.ISdkParams;

public class GdtAdManager implements ISdkManager {
    public static final String TAG = "";
    public static volatile GdtAdManager mInstance;
    public final GdtLoadManager mLoadManager;
    public final GdtInitHelper mAdManager;

    /**
     * Double-checked locking on the class object. Because the field is volatile, other threads see
     * the fully built instance.
     */
    public static GdtAdManager get() {
        if (mInstance == null) {
            synchronized (GdtAdManager.class) {
                if (mInstance == null) {
                    mInstance = new GdtAdManager();
                }
            }
        }
        return mInstance;
    }

    public GdtAdManager() {
        mLoadManager = new GdtLoadManager();
        mAdManager = new GdtInitHelper();
    }

    @Override
    public ISdkAdLoader getLoadManager() {
        // Returns a newly built GdtLoadManager on every call.
        return new GdtLoadManager();
    }

    @Override
    public void init(Context context, ISdkParams sdkParam) {
        // Passes a null listener, so callers of this overload are told nothing about success or
        // failure.
        mAdManager.init(context,sdkParam,null);
    }

    @Override
    public String getSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public boolean isInit() {
        return mAdManager.isInitialized();
    }

    @Override
    public void init(Context context, ISdkParams sdkParam, SdkInitListener listener) {
        mAdManager.init(context,sdkParam,listener);
    }
}
