// Stand-in for the GDTAdSdk class of the com.qq.e.comm.managers SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.qq.e.comm.managers;

public class GDTAdSdk {

    public interface OnStartListener {
        default void onStartSuccess() {}
        default void onStartFailed(Exception e) {}
    }
}
