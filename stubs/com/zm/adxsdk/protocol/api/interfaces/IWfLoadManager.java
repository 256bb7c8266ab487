// Stand-in for the IWfLoadManager class of the com.zm.adxsdk.protocol.api.interfaces SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import java.util.List;

public interface IWfLoadManager {

    interface AsyncInterstitialLoadListener {
        default void onError(int errorCode, String msg) {}
        default void onLoad(List<IWfInterstitial> adList) {}
        default void onMaterialCacheFailed(int reason, String desc) {}
        default void onMaterialCached() {}
    }

    interface AsyncNativeLoadListener {

    }

    interface AsyncRewardLoadListener {

    }

    interface AsyncSplashLoadListener {
        default void onError(int i, String s) {}
        default void onMaterialCacheFailed(int code, String message) {}
        default void onMaterialCached() {}
        default void onLoad(List<IWfSplash> list) {}
    }

    interface WfAsyncLoadListener {
        default void onError(int errorCode, String msg) {}
        default void onLoad(List list) {}
    }
}
