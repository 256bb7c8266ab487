// Stand-in for the TTNativeExpressAd class of the com.bytedance.sdk.openadsdk SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        default void onAdClicked(View view, int i) {}
        default void onAdShow(View view, int i) {}
        default void onRenderFail(View view, String s, int i) {}
        default void onRenderSuccess(View view, float v, float v1) {}
    }

    public interface ExpressVideoAdListener {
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
