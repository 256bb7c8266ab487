// Stand-in for the Baidu mobads SDK (com.baidu.mobads.sdk.api), which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    default void onADLoaded() {}
    default void onAdFailed(String s) {}
    default void onAdDismissed() {}
    default void onLpClosed() {}
    default void onAdExposed() {}
    default void onAdCacheSuccess() {}
    default void onAdCacheFailed() {}
    default void onAdClick() {}
    default void onAdPresent() {}
    default void onAdSkip() {}
}
