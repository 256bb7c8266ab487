// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no package registry
// serves. Only the members this app calls; it never delivers an ad: the SDK never starts and every
// load reports "no ad" through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
    CustomizeVideo getCustomVideo();

    void setVideoAdListener(VideoAdListener listener);

    void setAdInteractionListener(TTAdInteractionListener listener);

    interface CustomizeVideo {
        String getVideoUrl();
    }

    interface VideoAdListener {
        default void onVideoLoad(TTFeedAd ttFeedAd) {}
        default void onVideoError(int errorCode, int extraCode) {}
        default void onVideoAdStartPlay(TTFeedAd ttFeedAd) {}
        default void onVideoAdPaused(TTFeedAd ttFeedAd) {}
        default void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {}
        default void onProgressUpdate(long current, long duration) {}
        default void onVideoAdComplete(TTFeedAd ttFeedAd) {}
    }
}
