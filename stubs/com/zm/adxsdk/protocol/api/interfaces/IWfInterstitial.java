// Stand-in for the IWfInterstitial class of the com.zm.adxsdk.protocol.api.interfaces SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import android.app.Activity;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfRewardListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import java.util.List;

public interface IWfInterstitial {
    default void destroy() {}
    default int getAdxSubTemplateId() { return 0; }
    default int getAdxTemplateId() { return 0; }
    default int getClickType() { return 0; }
    default int getDealType() { return 0; }
    default Object getExtra(String key) { return null; }
    default String getMaterialSize() { return null; }
    default String getMaterialUrl() { return null; }
    default int getMaxCpm() { return 0; }
    default int getMaxCpmDiff() { return 0; }
    default int getMinEcpm() { return 0; }
    default List<String> getMovieEpisodes() { return null; }
    default String getPackageName() { return null; }
    default float getPtcr() { return 0; }
    default int getRealEcpm() { return 0; }
    default String getSmartRankPkg() { return null; }
    default int getSmartRankPriority() { return 0; }
    default int getSmartRankSubType() { return 0; }
    default int getSmartRankType() { return 0; }
    default int getTemplateId() { return 0; }
    default boolean isDeepLinkAd() { return false; }
    default void onBidFail(String reason, String adxId) {}
    default void onBidSuccess(String biddingPrice, String adxId, String buyerId, String equalPrice) {}
    default void render() {}
    default void setAutoCtr(float ctr) {}
    default void setDownloadListener(WfAppDownloadListener downloadListener) {}
    default void setInterstitialInteractionListener(IWifiInterstitialExpress.InterstitialInteractionListener interactionListener) {}
    default void setRewardListener(WfRewardListener listener) {}
    default void setVideoListener(WfVideoListener listener) {}
    default Boolean showInterstitialAd(Activity activity) { return null; }
    default void updateInteractionInfo(int adxInteractionInfo) {}
    default void catchSensitive(List<AbstractAds> abstractAds, List<IWfInterstitial> thirdBeans, String rid) {}
    default AbstractAds getAdWrapper() { return null; }
    default void assembleExpandParam(IWfInterstitial third, AbstractAds abstractAd) {}
    default void setEcpm(AbstractAds ads, IWfInterstitial inteData, List<AdLevel> levels) {}
}
