// Stand-in for the IWfReward class of the com.zm.adxsdk.protocol.api.interfaces SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import android.app.Activity;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import java.util.List;
import java.util.Map;

public interface IWfReward {
    default void destroy() {}
    default void executeAction(String type, Map<String, Object> map) {}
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
    default float getPtcr() { return 0; }
    default int getRealEcpm() { return 0; }
    default int getSmartRankType() { return 0; }
    default int getSmartRankSubType() { return 0; }
    default String getSmartRankPkg() { return null; }
    default int getSmartRankPriority() { return 0; }
    default boolean isDeepLinkAd() { return false; }
    default void onBidFail(String itb, String msg) {}
    default void onBidSuccess(String eCpm, String rawPrice, String ecpm_level, String priceCurrency) {}
    default void setAutoCtr(float autoCtr) {}
    default void setRewardInteractionListener(IWifiReward.RewardInteractionListener rewardInteractionListener) {}
    default void setVideoListener(WfVideoListener videoListener) {}
    default void showReward(Activity activity) {}
    default void updateInteractionInfo(int ctrId) {}
}
