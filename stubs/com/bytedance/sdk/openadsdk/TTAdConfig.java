// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no package registry
// serves. Only the members this app calls; it never delivers an ad: the SDK never starts and every
// load reports "no ad" through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private TTAdConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public Builder data(String data) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
