// Stand-in for the TTAdNative class of the com.bytedance.sdk.openadsdk SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {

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
