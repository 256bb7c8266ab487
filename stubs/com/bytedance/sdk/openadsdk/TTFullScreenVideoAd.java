// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no package registry
// serves. Only the members this app calls; it never delivers an ad: the SDK never starts and every
// load reports "no ad" through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

public interface TTFullScreenVideoAd extends TTClientBidding {
    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        default void onAdShow() {}
        default void onAdVideoBarClick() {}
        default void onAdClose() {}
        default void onVideoComplete() {}
        default void onSkippedVideo() {}
    }
}
