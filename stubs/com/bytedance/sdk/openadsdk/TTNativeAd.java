// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no package registry
// serves. Only the members this app calls; it never delivers an ad: the SDK never starts and every
// load reports "no ad" through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface TTNativeAd extends TTClientBidding {
    String getTitle();

    String getDescription();

    String getButtonText();

    String getSource();

    TTImage getIcon();

    List<TTImage> getImageList();

    int getImageMode();

    int getInteractionType();

    View getAdView();

    ComplianceInfo getComplianceInfo();

    Map<String, Object> getMediaExtraInfo();

    TTAdDislike getDislikeDialog(Activity activity);

    void setDownloadListener(TTAppDownloadListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews,
                                    List<View> creativeViews, List<View> directDownloadViews, View dislikeView,
                                    AdInteractionListener listener);

    void destroy();

    interface AdInteractionListener {
        default void onAdClicked(View view, TTNativeAd csjNativeAd) {}
        default void onAdCreativeClick(View view, TTNativeAd csjNativeAd) {}
        default void onAdShow(TTNativeAd csjNativeAd) {}
    }
}
