// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no package registry
// serves. Only the members this app calls; it never delivers an ad: the SDK never starts and every
// load reports "no ad" through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

/**
 * Request settings of one CSJ load.
 */
public class AdSlot {
    private final String codeId;
    private final int adCount;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.adCount = builder.adCount;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserData(String userData) {
            return this;
        }

        public Builder setAdloadSeq(int seq) {
            return this;
        }

        public Builder setPrimeRit(String rit) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
