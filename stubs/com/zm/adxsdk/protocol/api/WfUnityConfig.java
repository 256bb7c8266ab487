// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api;

import com.zm.adxsdk.protocol.api.interfaces.IUnityCallback;

public class WfUnityConfig {
    private WfUnityConfig() {
    }

    public static class Builder {
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setPreloadGameCenter(boolean preload) {
            return this;
        }

        public Builder setCallback(IUnityCallback callback) {
            return this;
        }

        public WfUnityConfig build() {
            return new WfUnityConfig();
        }
    }
}
