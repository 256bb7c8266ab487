/*
 * Adapts a WifiProAdConfig to the ISdkConfig interface that the aggregation layer reads. Most
 * getters forward to the wrapped config and fall back to null, 0 or false when it is null. The
 * version getters return constants or ask the Csj, Gdt and Bd managers. The creation time is kept
 * for getTimestamp, and since WifiAdInit builds a new instance on each init call, each one carries
 * its own timestamp.
 */
package com.zennora.business.shell.init;

import com.zennora.business.component.bd.BdAdManager;
import com.zennora.business.component.csj.CsjAdManager;
import com.zennora.business.component.gdt.GdtAdManager;
import com.zennora.business.potocol.api.shell.config.IRemoteConfig;
import com.zennora.business.potocol.api.shell.config.IUnityConfig;
import com.zennora.business.potocol.api.shell.custom.ICustomInfo;
import com.zennora.business.potocol.api.shell.custom.IEventReporter;
import com.zennora.business.potocol.api.shell.custom.IMiniProgramLauncher;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.sdk.IAdSceneParams;
import com.zennora.business.potocol.sdk.ISdkConfig;
import com.zennora.business.potocol.sdk.ISdkInitParams;
import com.zennora.business.shell.sdk.WifiProAdConfig;
import com.zm.adxsdk.api.WfSdk;

import java.util.HashSet;
import java.util.List;

/**
 * 聚合层需要的配置
 */

public class WifiUnionSdkConfig implements ISdkConfig {

    /**
     * May be null, so every delegating getter checks it on each call rather than once in the
     * constructor.
     */
    public WifiProAdConfig mProConfig;
    public long timestamp;

    public WifiUnionSdkConfig(WifiProAdConfig wifiProAdConfig) {
        this.mProConfig = wifiProAdConfig;
        // Wall-clock milliseconds at construction, returned unchanged by getTimestamp.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String getUnionSdkVersionName() {
        return "1.10.20.61";
    }

    @Override
    public long getUnionSdkVersionCode() {
        return 1102061L;
    }

    @Override
    public String getCsjSdkVersion() {
        // Not cached; each call queries CsjAdManager.get() again.
        return CsjAdManager.get().getSdkVersion();
    }

    @Override
    public String getGdtSdkVersion() {
        return GdtAdManager.get().getSdkVersion();
    }

    @Override
    public String getBdSdkVersion() {
        return BdAdManager.get().getSdkVersion();
    }

    @Override
    public String getKsSdkVersion() {
        return "";
    }

    @Override
    public boolean isFissionMedia() {
        boolean isFn = false;
        // Any Throwable is caught, including errors such as a missing WfSdk class, so the answer
        // falls back to false instead of failing the caller.
        try {
            isFn = WfSdk.isFissionFunction();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isFn;
    }

    @Override
    public String getAppId() {
        if (mProConfig != null) {
            return mProConfig.getAppId();
        }
        return null;
    }


    @Override
    public String getChannelId() {
        if (mProConfig != null) {
            return mProConfig.getChannelId();
        }
        return null;
    }

    @Override
    public List<IAdSceneParams> getAdSceneParams() {
        if (mProConfig != null) {
            // A missing config yields null, not an empty list, so callers must check for null.
            return mProConfig.getAdSceneParams();
        }
        return null;
    }

    @Override
    public HashSet<ISdkInitParams> getSdkInitParams() {
        if (mProConfig != null) {
            // Passes through whatever set the config returns; this class makes no copy of it.
            return mProConfig.getSdkInitParams();
        }
        return null;
    }

    @Override
    public String getWxAppId() {
        if (mProConfig != null) {
            return mProConfig.getWxAppId();
        }
        return null;
    }

    @Override
    public String getWxApiVer() {
        if (mProConfig != null) {
            return mProConfig.getWxApiVer();
        }
        return null;
    }

    @Override
    public int getWxOpensdkVer() {
        if (mProConfig != null) {
            return mProConfig.getWxOpensdkVer();
        }
        // Returns 0 when no config was supplied, matching the null fallback of the other getters.
        return 0;
    }


    @Override
    public boolean isDebug() {
        if (mProConfig != null) {
            return mProConfig.isDebug();
        }
        // Without a config, debug mode is off.
        return false;
    }




    @Override
    public IUnityConfig getUnityConfig() {
        if (mProConfig != null) {
            return mProConfig.getUnityConfig();
        }
        return null;
    }

    @Override
    public IRemoteConfig getRemoteConfig() {
        if (mProConfig != null) {
            return mProConfig.getRemoteConfig();
        }
        return null;
    }

    @Override
    public IPrivacyConfig getPrivacyConfig() {
        if (mProConfig != null) {
            return mProConfig.getPrivacyConfig();
        }
        return null;
    }

    @Override
    public ICustomInfo getCustomInfo() {
        if (mProConfig != null) {
            return mProConfig.getCustomInfo();
        }
        return null;
    }

    @Override
    public IMiniProgramLauncher getMiniProgramLauncher() {
        if (mProConfig != null) {
            return mProConfig.getMiniProgramLauncher();
        }
        return null;
    }

    @Override
    public IEventReporter getReporter() {
        if (mProConfig != null) {
            return mProConfig.getReporter();
        }
        return null;
    }

    @Override
    public long getTimestamp() {
        // Fixed at construction, so repeated calls on one instance return the same value.
        return timestamp;
    }
}
