// Stand-in for the NativeADEventListener class of the com.qq.e.ads.nativ SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    default void onADExposed() {}
    default void onADClicked() {}
    default void onADError(AdError adError) {}
    default void onADStatusChanged() {}
}
