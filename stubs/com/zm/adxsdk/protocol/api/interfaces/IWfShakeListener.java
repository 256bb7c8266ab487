// Stand-in for the IWfShakeListener class of the com.zm.adxsdk.protocol.api.interfaces SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

public interface IWfShakeListener {
    default void onShake() {}
    default void onShakeDismiss() {}
}
