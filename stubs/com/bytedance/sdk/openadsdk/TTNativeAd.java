// Stand-in for the TTNativeAd class of the com.bytedance.sdk.openadsdk SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTNativeAd {

    public interface AdInteractionListener {
        default void onAdClicked(View view, TTNativeAd csjNativeAd) {}
        default void onAdCreativeClick(View view, TTNativeAd csjNativeAd) {}
        default void onAdShow(TTNativeAd csjNativeAd) {}
    }
}
