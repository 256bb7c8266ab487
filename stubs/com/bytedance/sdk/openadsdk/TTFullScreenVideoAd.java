// Stand-in for the TTFullScreenVideoAd class of the com.bytedance.sdk.openadsdk SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        default void onAdShow() {}
        default void onAdVideoBarClick() {}
        default void onAdClose() {}
        default void onVideoComplete() {}
        default void onSkippedVideo() {}
    }
}
