// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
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
