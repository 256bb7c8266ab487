// Stand-in for the WfTwinsInteractionListener class of the com.zm.adxsdk.protocol.api.interfaces SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import android.view.View;

public interface WfTwinsInteractionListener {
    default void onClick(View view) {}
    default boolean onMisClick() { return false; }
    default void onShow() {}
    default void onShowFailed(int i, String s) {}
}
