// Stand-in for the IWfNative class of the com.zm.adxsdk.protocol.api.interfaces SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.api.WifiPermission;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfDislikeListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfRewardListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfTwinsInteractionListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import java.util.List;
import java.util.Map;

public interface IWfNative {
    default void destroy() {}
    default AdCoupon getAdCoupon() { return null; }
    default AdLivingRoom getAdLivingRoom() { return null; }
    default int getAdxTemplateId() { return 0; }
    default String getDescription() { return null; }
    default int getImageMode() { return 0; }
    default int getInteractionType() { return 0; }
    default String getLivingShopName() { return null; }
    default View getNativeExpressView(Context context) { return null; }
    default int getTemplateId() { return 0; }
    default String getTitle() { return null; }
    default boolean isLivingAD() { return false; }
    default void render() {}
    default void setDownloadListener(WfAppDownloadListener downloadListener) {}
    default void setNativeExpressInteractionListener(Context context, IWifiNativeExpress.NativeExpressInteractionListener interactionListener) {}
    default void setRewardListener(WfRewardListener listener) {}
    default void setVideoListener(WfVideoListener videoListener) {}
    default String getPackageName() { return null; }
    default String getAppName() { return null; }
    default String getAppVersion() { return null; }
    default String getAppIcon() { return null; }
    default List<WifiImage> getImageList() { return null; }
    default List<WifiPermission> getPermissionList() { return null; }
    default String getPrivacyUrl() { return null; }
    default String getPermissionUrl() { return null; }
    default void registerViewForInteraction(ViewGroup adContainer, List<View> clickViews, FrameLayout.LayoutParams logoParams, IWifiNative.NativeInteractionListener interactionListener, List<View> creativeViews, List<View> closeViews, Map<String, Object> map) {}
    default String getButtonText() { return null; }
    default int getHeight() { return 0; }
    default int getWidth() { return 0; }
    default int getDealType() { return 0; }
    default String getAppSize() { return null; }
    default String getMaterialUrl() { return null; }
    default String getMaterialSize() { return null; }
    default String getDescriptionUrl() { return null; }
    default String getDeveloperName() { return null; }
    default String getDspName() { return null; }
    default int getClickType() { return 0; }
    default void resume() {}
    default void pause() {}
    default View getVideoView(Context context) { return null; }
    default View renderShakeView(Context context, int dpWidth, View view, int width, int height, IWifiNative.NativeShakeViewListener listener) { return null; }
    default void onBidSuccess(String winBidPrice, String winBidType, String lossBidPrice, String lossBidType) {}
    default void onBidFail(String winBidPrice, String winBidType) {}
    default String getSmartRankPkg() { return null; }
    default int getSmartRankType() { return 0; }
    default int getSmartRankSubType() { return 0; }
    default int getSmartRankPriority() { return 0; }
    default boolean isDeepLinkAd() { return false; }
    default void setAutoCtr(float autoCtr) {}
    default float getPtcr() { return 0; }
    default boolean isSlideOpen() { return false; }
    default void setAdjustRealBid(String bid) {}
    default void setVideoMute(boolean wifiNativeAd_VIDEO_SOUND_ENABLE) {}
    default void setVideoReplay(boolean wifiNativeAd_REPLAY_ENABLE) {}
    default void setEndCardShow(boolean wifiNativeAd_SHOW_END_CARD) {}
    default void setDislikeListener(Activity activity, WfDislikeListener listener) {}
    default Object getExtra(String key) { return null; }
    default int getClientAdLogoResId() { return 0; }
    default Map<String, Object> getMediaExtraInfo() { return null; }
    default int getRealEcpm() { return 0; }
    default int getMinEcpm() { return 0; }
    default int getMaxCpmDiff() { return 0; }
    default int getMaxCpm() { return 0; }
    default List<String> getMovieEpisodes() { return null; }
    default void setShowVideoCover(boolean wifiNativeAd_VIDEO_COVER_ENABLE) {}
    default void setEndCardType(int wifiNativeAd_END_CARD_TYPE) {}
    default void setItb(String itb) {}
    default void setShowVideoProgress(boolean wifiNativeAd_SHOW_VIDEO_PROGRESS) {}
    default void setVideoProgressPosition(int wifiNativeAd_VIDEO_PROGRESS_POSITION) {}
    default void deleteDownload() {}
    default void setVideoTheme(int wifiNativeAd_VIDEO_THEME) {}
    default void setVideoScaleType(int wifiNativeAd_VIDEO_SCALE_TYPE) {}
    default void updateInteractionInfo(int interactionInfo) {}
    default void setTwinsInteractionListener(WfTwinsInteractionListener twinsInteractionListener) {}
    default View getTwinsView(Context context) { return null; }
    default IWfNative getTwinsMaterialObj() { return null; }
    default void loadNative(String requestId, List<AdLevel> levels) {}
}
