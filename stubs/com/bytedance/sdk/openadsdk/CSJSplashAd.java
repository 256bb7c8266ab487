// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no package registry
// serves. Only the members this app calls; it never delivers an ad: the SDK never starts and every
// load reports "no ad" through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public interface CSJSplashAd extends TTClientBidding {
    View getSplashView();

    Map<String, Object> getMediaExtraInfo();

    int getInteractionType();

    void setSplashAdListener(SplashAdListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showSplashView(ViewGroup container);

    interface SplashAdListener {
        default void onSplashAdShow(CSJSplashAd csjSplashAd) {}
        default void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {}
        default void onSplashAdClick(CSJSplashAd csjSplashAd) {}
    }
}
