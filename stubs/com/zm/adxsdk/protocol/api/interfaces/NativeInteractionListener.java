// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import android.view.View;

public interface NativeInteractionListener {
    default void onClick(View view) {}
    default void onShow() {}
    default void onCreativeClick(View view) {}
    default void onShowFailed(int code, String msg) {}
}
