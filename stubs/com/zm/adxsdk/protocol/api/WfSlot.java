// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One Adx request: slot, counts and extra request params.
 */
public class WfSlot {
    private final String slotId;
    private final int count;
    private final Map<String, Object> requestParams;

    private WfSlot(Builder builder) {
        this.slotId = builder.slotId;
        this.count = builder.count;
        this.requestParams = new HashMap<>(builder.requestParams);
    }

    public String getSlotId() {
        return slotId;
    }

    public int getCount() {
        return count;
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    public static class Builder {
        private String slotId;
        private int count = 1;
        private final Map<String, Object> requestParams = new HashMap<>();

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setRequestId(String requestId) {
            return this;
        }

        public Builder setRequestType(int requestType) {
            return this;
        }

        public Builder setSlotType(int slotType) {
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setTargetSlotId(java.util.List<String> targetSlotIds) {
            return this;
        }

        public Builder setShowMovieStyle(boolean movieStyle) {
            return this;
        }

        public Builder setExpressType(int expressType) {
            return this;
        }

        public Builder setClickAreaType(int clickAreaType) {
            return this;
        }

        public Builder setTimeout(int timeout) {
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder addRequestParam(String key, Object value) {
            requestParams.put(key, value);
            return this;
        }

        public WfSlot build() {
            return new WfSlot(this);
        }
    }
}
