// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import com.zm.adxsdk.protocol.api.WfSlot;

import java.util.List;

/**
 * Loads Adx ads for a slot. Without the SDK every load reports "no ad" through onError.
 */
public interface IWfLoadManager {
    int NO_AD = 40001;
    String NO_AD_MSG = "no ad";

    default void loadNative(WfSlot slot, AsyncNativeLoadListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    default void loadSplash(WfSlot slot, AsyncSplashLoadListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    default void loadReward(WfSlot slot, AsyncRewardLoadListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    default void loadInterstitial(WfSlot slot, AsyncInterstitialLoadListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    default void loadCache(WfSlot slot, WfAsyncLoadListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    interface AsyncInterstitialLoadListener {
        default void onError(int errorCode, String msg) {}
        default void onLoad(List<IWfInterstitial> adList) {}
        default void onMaterialCacheFailed(int reason, String desc) {}
        default void onMaterialCached() {}
    }

    interface AsyncNativeLoadListener {
        default void onError(int errorCode, String msg) {}
        default void onLoad(List<IWfNative> list) {}
    }

    interface AsyncRewardLoadListener {
        default void onError(int errorCode, String msg) {}
        default void onLoad(List<IWfReward> list) {}
        default void onMaterialCacheFailed(int reason, String desc) {}
        default void onMaterialCached() {}
    }

    interface AsyncSplashLoadListener {
        default void onError(int code, String msg) {}
        default void onMaterialCacheFailed(int code, String message) {}
        default void onMaterialCached() {}
        default void onLoad(List<IWfSplash> list) {}
    }

    interface WfAsyncLoadListener {
        default void onError(int errorCode, String msg) {}
        default void onLoad(List list) {}
    }
}
