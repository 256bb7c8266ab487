// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no package registry
// serves. Only the members this app calls; it never delivers an ad: the SDK never starts and every
// load reports "no ad" through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Map;

public interface TTNativeExpressAd extends TTClientBidding {
    View getExpressAdView();

    int getImageMode();

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    void render();

    void destroy();

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setVideoAdListener(ExpressVideoAdListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface ExpressAdInteractionListener {
        default void onAdClicked(View view, int i) {}
        default void onAdShow(View view, int i) {}
        default void onRenderFail(View view, String s, int i) {}
        default void onRenderSuccess(View view, float v, float v1) {}
    }

    interface ExpressVideoAdListener {
        default void onVideoLoad() {}
        default void onVideoError(int errorCode, int extraCode) {}
        default void onVideoAdStartPlay() {}
        default void onVideoAdPaused() {}
        default void onVideoAdContinuePlay() {}
        default void onProgressUpdate(long l, long l1) {}
        default void onVideoAdComplete() {}
        default void onClickRetry() {}
    }
}
