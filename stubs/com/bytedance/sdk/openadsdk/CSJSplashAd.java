// Stand-in for the CSJSplashAd class of the com.bytedance.sdk.openadsdk SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.bytedance.sdk.openadsdk;

public class CSJSplashAd {

    public interface SplashAdListener {
        default void onSplashAdShow(CSJSplashAd csjSplashAd) {}
        default void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {}
        default void onSplashAdClick(CSJSplashAd csjSplashAd) {}
    }
}
