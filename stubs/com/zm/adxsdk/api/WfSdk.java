// Stand-in for the WfSdk class of the com.zm.adxsdk.api SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.api;

public class WfSdk {

    public interface InitCallback {
        default void onSuccess() {}
        default void onFailed(int code, String msg) {}
    }
}
