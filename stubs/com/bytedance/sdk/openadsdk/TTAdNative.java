// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no package registry
// serves. Only the members this app calls; it never delivers an ad: the SDK never starts and every
// load reports "no ad" through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Loads CSJ ads; without the SDK every load reports error 20001 "no ad".
 */
public class TTAdNative {
    public static final int NO_AD = 20001;
    public static final String NO_AD_MSG = "no ad";

    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        if (listener != null) {
            listener.onSplashLoadFail(new CSJAdError(NO_AD, NO_AD_MSG));
        }
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (listener != null) {
            listener.onError(NO_AD, NO_AD_MSG);
        }
    }

    public interface CSJSplashAdListener {
        default void onSplashRenderSuccess(CSJSplashAd ad) {}
        default void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {}
        default void onSplashLoadSuccess(CSJSplashAd ad) {}
        default void onSplashLoadFail(CSJAdError error) {}
    }

    public interface FeedAdListener {
        default void onError(int code, String message) {}
        default void onFeedAdLoad(List<TTFeedAd> list) {}
    }

    public interface FullScreenVideoAdListener {
        default void onError(int code, String message) {}
        default void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {}
        default void onFullScreenVideoCached() {}
        default void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {}
    }

    public interface NativeExpressAdListener {
        default void onError(int code, String message) {}
        default void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {}
    }

    public interface RewardVideoAdListener {
        default void onError(int code, String message) {}
        default void onRewardVideoCached(TTRewardVideoAd ad) {}
        default void onRewardVideoCached() {}
        default void onRewardVideoAdLoad(TTRewardVideoAd ad) {}
    }
}
