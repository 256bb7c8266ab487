// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import java.util.List;
import java.util.Map;

/**
 * What every Adx ad object answers: its creative, app, price and report hooks.
 */
public interface IWfAdvert {
    String getTitle();

    String getDesc();

    String getAppName();

    String getAppIcon();

    String getAppVersion();

    long getAppSize();

    String getButtonText();

    String getDeveloperName();

    String getPermissionUrl();

    String getPrivacyUrl();

    String getFunctionDescUrl();

    Map<String, String> getPermissionsMap();

    String getPackageName();

    String getDspName();

    int getAdLogo();

    List<String> getImageList();

    int getMaterialType();

    int getMaterialWidth();

    int getMaterialHeight();

    String getMaterialUrl();

    String getMaterialSize();

    int getWidth();

    int getHeight();

    int getECpm();

    int getRealECpm();

    int getMinECpm();

    int getMaxCpmDiff();

    double getCtr();

    int getInteractionInfo(int ctr);

    int getInteractionType();

    int getDealType();

    int getClickType();

    int getSmartRankType();

    int getSmartRankSubType();

    int getSmartRankPriority();

    String getSmartRankPkg();

    List<String> getMovieEpisodes();

    String getSid();

    String getDspId();

    String getSlotId();

    Object getExtra(String key);

    void addExtraInfo(Map<String, Object> extra);

    boolean isReady();

    boolean isSlideOpen();

    void onBidSuccess(String biddingPrice, String adxId, String buyerId, String equalPrice);

    void onBidFail(String reason, String adxId);

    void setDownloadListener(WfAppDownloadListener listener);

    void setVideoListener(WfVideoListener listener);

    void setRewardListener(WfRewardListener listener);

    void setDislikeListener(WfDislikeListener listener);

    void updateInteractionInfo(int interactionInfo);

    void setVideoMute(boolean mute);

    void deleteDownload();

    void resume();

    void pause();

    void destroy();
}
