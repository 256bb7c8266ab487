// Stand-in for the Baidu mobads SDK (com.baidu.mobads.sdk.api), which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    default void onNoAd(int errorCode, String s) {}
    default void onADLoaded() {}
    default void onADExposed() {}
    default void onADExposureFailed() {}
    default void onAdClick() {}
    default void onAdClose() {}
    default void onAdFailed(int errorCode, String s) {}
    default void onLpClosed() {}
    default void onAdCacheFailed() {}
    default void onAdCacheSuccess() {}
}
