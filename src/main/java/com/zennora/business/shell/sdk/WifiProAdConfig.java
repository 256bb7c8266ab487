/*
 * Holds the ad SDK's startup settings. A caller fills a Builder through chained setters and add
 * methods, then calls build(), which wraps that same Builder in an IAdConfig. Each getter reads
 * the Builder's fields on every call. The config keeps a reference to the Builder rather than a
 * copy, so setting a field on the Builder after build() changes what the config returns. Most
 * getters are plain field reads; isFissionMedia instead asks WfSdk at call time.
 */
package com.zennora.business.shell.sdk;

import com.zennora.business.potocol.api.shell.config.IRemoteConfig;
import com.zennora.business.potocol.api.shell.config.IUnityConfig;
import com.zennora.business.potocol.api.shell.custom.ICustomInfo;
import com.zennora.business.potocol.api.shell.custom.IEventReporter;
import com.zennora.business.potocol.api.shell.custom.IMiniProgramLauncher;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.sdk.IAdConfig;
import com.zennora.business.potocol.sdk.IAdSceneParams;
import com.zennora.business.potocol.sdk.ISdkInitParams;
import com.zm.adxsdk.api.WfSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class WifiProAdConfig implements IAdConfig {
    /**
     * Shared with whoever built the config, and read by every getter except isFissionMedia. Fields
     * that were never set come back as null, false or 0.
     */
    public final Builder mBuilder;

    public WifiProAdConfig(Builder builder) {
        this.mBuilder = builder;
    }


    @Override
    public String getAppId() {
        return mBuilder.appId;
    }

    @Override
    public String getChannelId() {
        return mBuilder.channelId;
    }

    @Override
    public boolean isDebug() {
        return mBuilder.debug;
    }

    @Override
    public String getWxApiVer() {
        return mBuilder.wxApiVer;
    }

    @Override
    public String getWxAppId() {
        return mBuilder.wxAppId;
    }

    @Override
    public int getWxOpensdkVer() {
        return mBuilder.wxOpensdkVer;
    }

    @Override
    public ICustomInfo getCustomInfo() {
        return mBuilder.customInfo;
    }

    public IUnityConfig getUnityConfig() {
        return mBuilder.unityConfig;
    }

    @Override
    public IMiniProgramLauncher getMiniProgramLauncher() {
        return mBuilder.wechatMiniPListener;
    }

    @Override
    public HashSet<ISdkInitParams> getSdkInitParams() {
        // Null when addSdkInitParams was never called.
        return mBuilder.sdkInitParams;
    }

    @Override
    public List<IAdSceneParams> getAdSceneParams() {
        // Null when addAdSceneParams was never called; otherwise holds entries in the order they
        // were added.
        return mBuilder.adSceneParams;
    }

    @Override
    public IRemoteConfig getRemoteConfig() {
        return mBuilder.remoteConfig;
    }

    @Override
    public IPrivacyConfig getPrivacyConfig() {
        return mBuilder.privacyConfig;
    }

    @Override
    public boolean isFissionMedia() {
        // Starts as false, so any Throwable from WfSdk, including a missing class or a linkage
        // error, makes the method return false instead of propagating.
        boolean isFissionFunction = false;
        try {
            isFissionFunction = WfSdk.isFissionFunction();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isFissionFunction;
    }

    @Override
    public IEventReporter getReporter() {
        return mBuilder.iReporter;
    }

    /**
     * Mutable collector of settings whose setters return this so calls can chain. build() may be
     * called more than once, and every resulting config shares this one Builder.
     */
    public static class Builder {
        public IRemoteConfig remoteConfig;
        public ICustomInfo customInfo;
        public String appId;
        public String channelId;
        public boolean debug;
        public IUnityConfig unityConfig;
        public HashSet<ISdkInitParams> sdkInitParams;
        public IMiniProgramLauncher wechatMiniPListener;
        public List<IAdSceneParams> adSceneParams;
        public String wxApiVer;
        public String wxAppId;
        public int wxOpensdkVer;
        public IEventReporter iReporter;
        public IPrivacyConfig privacyConfig;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setWxApiVer(String wxApiVer) {
            this.wxApiVer = wxApiVer;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setWxOpensdkVer(int wxOpensdkVer) {
            this.wxOpensdkVer = wxOpensdkVer;
            return this;
        }

        public Builder setCustomInfo(ICustomInfo customInfo) {
            this.customInfo = customInfo;
            return this;
        }

        public Builder setUnityConfig(IUnityConfig unityConfig) {
            this.unityConfig = unityConfig;
            return this;
        }

        public Builder setWechatMiniPListener(IMiniProgramLauncher wechatMiniPListener) {
            this.wechatMiniPListener = wechatMiniPListener;
            return this;
        }

        public Builder addSdkInitParams(ISdkInitParams sdkInitParams) {
            // Creates the set on first use. Because it is a HashSet, a param equal to one already
            // added is dropped, and iteration order is not kept.
            if (this.sdkInitParams == null) {
                this.sdkInitParams = new HashSet<>();
            }
            this.sdkInitParams.add(sdkInitParams);
            return this;
        }

        public Builder addAdSceneParams(IAdSceneParams adSceneParams) {
            // Creates the list on first use. Unlike the init params, duplicates are kept and the
            // order follows the call order.
            if (this.adSceneParams == null) {
                this.adSceneParams = new ArrayList<>();
            }

            this.adSceneParams.add(adSceneParams);

            return this;
        }

        public Builder setRemoteConfig(IRemoteConfig remoteConfig) {
            this.remoteConfig = remoteConfig;
            return this;
        }

        public Builder setPrivacyConfig(IPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public Builder setEventReport(IEventReporter reporter) {
            iReporter = reporter;
            return this;
        }
        /**
         * Performs no validation, so a missing appId or channelId passes through as null.
         */
        public WifiProAdConfig build() {
            return new WifiProAdConfig(this);
        }
    }
}
