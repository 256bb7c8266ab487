// Stand-in for the Baidu mobads SDK (com.baidu.mobads.sdk.api), which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {
    default void onCompletion() {}
    default void onPause() {}
    default void onResume() {}
    default void onError() {}
    default void onRenderingStart() {}
}
