// Stand-in for the TTFeedAd class of the com.bytedance.sdk.openadsdk SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.bytedance.sdk.openadsdk;

public class TTFeedAd {

    public interface VideoAdListener {
        default void onVideoLoad(TTFeedAd ttFeedAd) {}
        default void onVideoError(int errorCode, int extraCode) {}
        default void onVideoAdStartPlay(TTFeedAd ttFeedAd) {}
        default void onVideoAdPaused(TTFeedAd ttFeedAd) {}
        default void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {}
        default void onProgressUpdate(long current, long duration) {}
        default void onVideoAdComplete(TTFeedAd ttFeedAd) {}
    }
}
