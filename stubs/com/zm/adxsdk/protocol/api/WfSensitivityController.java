// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api;

/**
 * Which device values the Adx SDK may read.
 */
public class WfSensitivityController {
    private final boolean canReadPhoneState;
    private final boolean canGetNetworkState;

    public WfSensitivityController(Builder builder) {
        this.canReadPhoneState = builder.canReadPhoneState;
        this.canGetNetworkState = builder.canGetNetworkState;
    }

    public boolean isCanReadPhoneState() {
        return canReadPhoneState;
    }

    public boolean isCanGetNetworkState() {
        return canGetNetworkState;
    }

    public static class Builder {
        private boolean canReadPhoneState;
        private boolean canGetNetworkState;

        public Builder setCanReadPhoneState(boolean can) {
            this.canReadPhoneState = can;
            return this;
        }

        public Builder setCanGetNetworkState(boolean can) {
            this.canGetNetworkState = can;
            return this;
        }
    }
}
