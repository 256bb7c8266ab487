// Stand-in for the InterstitialInteractionListener class of the com.zm.adxsdk.protocol.api.interfaces SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import android.view.View;

public interface InterstitialInteractionListener {
    default void onClick(View view) {}
    default void onClose() {}
    default void onShow() {}
    default void onShowFailed(int errorCode, String errorMsg) {}
}
