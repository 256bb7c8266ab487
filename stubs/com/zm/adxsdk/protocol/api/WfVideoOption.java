// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api;

public class WfVideoOption {
    private WfVideoOption() {
    }

    public static class Builder {
        public Builder setVideoMute(boolean mute) {
            return this;
        }

        public Builder setShowEndCard(boolean value) {
            return this;
        }

        public Builder setEndCardType(int value) {
            return this;
        }

        public Builder setAutoPlayPolicy(int value) {
            return this;
        }

        public Builder setVideoReplay(boolean value) {
            return this;
        }

        public Builder setShowVideoProgress(boolean value) {
            return this;
        }

        public Builder setShowVideoCover(boolean value) {
            return this;
        }

        public Builder setVideoProgressPosition(int value) {
            return this;
        }

        public Builder setTheme(int value) {
            return this;
        }

        public Builder setScaleType(int value) {
            return this;
        }

        public WfVideoOption build() {
            return new WfVideoOption();
        }
    }
}
