// Stand-in for the SplashInteractionListener class of the com.zm.adxsdk.protocol.api.interfaces SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import android.view.View;

public interface SplashInteractionListener {
    default void onShow() {}
    default void onShowFailed(int code, String msg) {}
    default void onClick(View view) {}
    default void onSkip() {}
    default void onClose() {}
    default void onPresent() {}
}
