// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api;

import com.zm.adxsdk.protocol.api.interfaces.IWfRemoteConfig;
import com.zm.adxsdk.protocol.api.interfaces.IWfReporter;
import com.zm.adxsdk.protocol.api.interfaces.IWfRuntime;
import com.zm.adxsdk.protocol.api.interfaces.IWfWechatMiniPListener;

/**
 * Start-up settings of the Adx SDK.
 */
public class WfConfig {
    private WfConfig() {
    }

    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setRecommend(boolean recommend) {
            return this;
        }

        public Builder setToken(String token) {
            return this;
        }

        public Builder setTeenagerModel(boolean teenager) {
            return this;
        }

        public Builder setUseFda(boolean useFda) {
            return this;
        }

        public Builder setUseFdaCrash(boolean useFdaCrash) {
            return this;
        }

        public Builder setAllowShowNotification(boolean allow) {
            return this;
        }

        public Builder setWfRuntime(IWfRuntime runtime) {
            return this;
        }

        public Builder setSensitivityController(WfSensitivityController controller) {
            return this;
        }

        public Builder setWxApiVer(String wxApiVer) {
            return this;
        }

        public Builder setWxOpensdkVer(int wxOpensdkVer) {
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            return this;
        }

        public Builder setWechatMiniPListener(IWfWechatMiniPListener listener) {
            return this;
        }

        public Builder setReporter(IWfReporter reporter) {
            return this;
        }

        public Builder setRemoteConfig(IWfRemoteConfig remoteConfig) {
            return this;
        }

        public Builder setUnityConfig(WfUnityConfig unityConfig) {
            return this;
        }

        public WfConfig build() {
            return new WfConfig();
        }
    }
}
