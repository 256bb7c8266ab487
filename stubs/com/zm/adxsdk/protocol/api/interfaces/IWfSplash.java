// Stand-in for the IWfSplash class of the com.zm.adxsdk.protocol.api.interfaces SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import android.view.ViewGroup;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import java.util.List;

public interface IWfSplash {
    default int getClickType() { return 0; }
    default int getDealType() { return 0; }
    default Object getExtra(String key) { return null; }
    default int getHeight() { return 0; }
    default String getMaterialSize() { return null; }
    default String getMaterialUrl() { return null; }
    default int getMaxCpm() { return 0; }
    default int getMaxCpmDiff() { return 0; }
    default int getMinEcpm() { return 0; }
    default List<String> getMovieEpisodes() { return null; }
    default String getPackageName() { return null; }
    default float getPtcr() { return 0; }
    default int getRealEcpm() { return 0; }
    default int getSmartRankType() { return 0; }
    default int getSmartRankSubType() { return 0; }
    default String getSmartRankPkg() { return null; }
    default int getSmartRankPriority() { return 0; }
    default int getWidth() { return 0; }
    default boolean isDeepLinkAd() { return false; }
    default boolean isReady() { return false; }
    default void onBidFail(String itb, String msg) {}
    default void onBidSuccess(String eCpm, String rawPrice, String ecpm_level, String priceCurrency) {}
    default void onDestroy() {}
    default void setAdjustRealBid(String adjustRealBid) {}
    default void setAutoCtr(float autoCtr) {}
    default void setItb(String itb) {}
    default void setVideoListener(WfVideoListener videoListener) {}
    default void showAd(ViewGroup viewGroup) {}
    default void updateInteractionInfo(int ctrId) {}
    default void catchSensitive(List<AbstractAds> abstractAdses, List<IWfSplash> splashes, String requestId) {}
    default AbstractAds getAdWrapper() { return null; }
    default void loadSplash(String adCode, List<AdLevel> levels) {}
    default void setEcpm(AbstractAds abstractAds, IWfSplash splash, List<AdLevel> adLevels) {}
    default void assembleExpandParam(IWfSplash wfSplash, AbstractAds abstractAds) {}
}
