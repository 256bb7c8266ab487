// Stand-in for the SplashADListener class of the com.qq.e.ads.splash SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    default void onADClicked() {}
    default void onADDismissed() {}
    default void onADExposure() {}
    default void onADLoaded(long expireTimestamp) {}
    default void onADPresent() {}
    default void onADTick(long millisUntilFinished) {}
    default void onNoAD(AdError adError) {}
}
