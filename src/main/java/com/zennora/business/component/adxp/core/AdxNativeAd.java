/*
 * Adapts a native ad object from the ADX SDK, held in the inherited materialObj, to the WfNativeAd
 * interface the app uses. Most getters read straight from materialObj and fall back to an empty
 * string, null, a fixed value or the superclass result when it is absent, which is always the case
 * after destroy. Video display settings are kept in public fields by their setters and applied
 * only when getVideoView builds a WfVideoOption. Callback setters wrap app listeners in SDK
 * listener types, and download events also update the shared downloadInfo record before they are
 * forwarded.
 */
package com.zennora.business.component.adxp.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.api.WifiPermission;
import com.zennora.business.potocol.api.shell.download.DownloadInfo;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfDislikeListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfRewardListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfTwinsInteractionListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfNativeAd;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zm.adxsdk.protocol.api.WfVideoOption;
import com.zm.adxsdk.protocol.api.interfaces.IWfAdvert;
import com.zm.adxsdk.protocol.api.interfaces.IWfNative;
import com.zm.adxsdk.protocol.api.interfaces.IWfShakeListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdxNativeAd extends WfNativeAd<IWfNative, View, Object> {

    /**
     * Single progress record for this ad. The download callbacks update it in place, every app
     * download callback except onInstalled receives it, and it is read through getDownloadInfo.
     */
    public DownloadInfo downloadInfo = new DownloadInfo();
    /**
     * Video option defaults. Each value is copied into a WfVideoOption only when getVideoView
     * runs, so a change made later does not reach a view that was already returned.
     */
    public boolean videoMute = true;
    public boolean videoReplay;
    public boolean showEndCard = true;
    public int endCardType;
    public int autoPlayPolicy;
    public boolean showVideoProgress = true;
    public boolean showVideoCover = true;
    public int videoProgressPosition = 1;
    public int videoTheme = 0;
    public int videoScaleType = 0;
    /**
     * Set once by setVideoListener; while it is non-null, later listener registrations are
     * ignored.
     */
    public VideoListenerWrapper videoListener;

    /**
     * Like the other plain string getters here, returns an empty string rather than null when the
     * SDK material is gone, for instance after destroy.
     */
    @Override
    public String getDescription() {
        if (materialObj != null) {
            return materialObj.getDesc();
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (materialObj != null) {
            return materialObj.getTitle();
        }
        return "";
    }

    @Override
    public String getPackageName() {
        if (materialObj != null) {
            return materialObj.getPackageName();
        }
        return "";
    }

    @Override
    public String getAppName() {
        if (materialObj != null) {
            return materialObj.getAppName();
        }
        return "";
    }

    @Override
    public String getAppVersion() {
        if (materialObj != null) {
            return materialObj.getAppVersion();
        }
        return "";
    }

    @Override
    public String getAppIcon() {
        if (materialObj != null) {
            return materialObj.getAppIcon();
        }
        return "";
    }

    @Override
    public List<WifiImage> getImageList() {
        // Returns null, not an empty list, when no material is held, while a material without
        // images yields an empty list.
        if (materialObj == null) return null;
        List<WifiImage> imageList = new ArrayList<>();
        List<String> cpImageList = materialObj.getImageList();
        if (cpImageList != null && cpImageList.size() > 0) {
            for (int i = 0; i < cpImageList.size(); i++) {
                String list = cpImageList.get(i);
                // Null URLs are skipped. All kept images share the material's overall width and
                // height and are marked valid.
                if (list != null) {
                    imageList.add(new WifiImage.Builder().setImageUrl(list)
                            .setImageWidth(materialObj.getMaterialWidth())
                            .setImageHeight(materialObj.getMaterialHeight()).setValid(true).build());
                }
            }
        }
        return imageList;
    }

    @Override
    public List<WifiPermission> getPermissionList() {
        if (materialObj != null) {
            List<WifiPermission> permissionList = new ArrayList<>();
            Map<String, String> permissionsMap = materialObj.getPermissionsMap();
            if (permissionsMap != null && permissionsMap.size() > 0) {
                // Each map entry becomes one permission, with the key as the name and the value as
                // the description. The list order is the order in which the map's key set
                // iterates.
                for (String name : permissionsMap.keySet()) {
                    permissionList.add(new WifiPermission.Builder().setName(name)
                            .setDesc(permissionsMap.get(name)).build());
                }
            }
            return permissionList;
        }
        // As in getImageList, a missing material gives null, while a material with no permissions
        // gives an empty list.
        return null;
    }

    @Override
    public String getPrivacyUrl() {
        if (materialObj != null) {
            return materialObj.getPrivacyUrl();
        }
        return "";
    }

    @Override
    public String getPermissionUrl() {
        if (materialObj != null) {
            return materialObj.getPermissionUrl();
        }
        return "";
    }

    /**
     * Hands the container and the click, creative and close views to the SDK, which reports clicks
     * and impressions back through the listener built here.
     */
    @Override
    public void registerViewForInteraction(final ViewGroup adContainer, List<View> clickViews, FrameLayout.LayoutParams logoParams, final IWifiNative.NativeInteractionListener interactionListener, List<View> creativeViews, List<View> closeViews, Map<String, Object> map) {
        // Without material nothing is registered and the app listener never fires.
        if (materialObj == null) {
            return;
        }
        View dvView = null;
        // The dislike view is optional. It is taken from the extra map under key_dislike only when
        // that entry is a View; otherwise null is passed.
        if (map != null && map.containsKey("key_dislike") && map.get("key_dislike") instanceof View) {
            dvView = (View) map.get("key_dislike");
        }
        materialObj.setNativeInteractionListener(adContainer, creativeViews, clickViews, closeViews, dvView, new com.zm.adxsdk.protocol.api.interfaces.NativeInteractionListener() {
            @Override
            public void onClick(View view) {
                if (interactionListener != null) interactionListener.onClick(view);
            }

            @Override
            public void onShow() {
                if (interactionListener != null) interactionListener.onShow();
                // The impression is recorded through AdxPAdManager after the app listener has run,
                // using this ad's request id, scene, SDK type, strategy and title.
                AdxPAdManager.recordReplay(materialObj, getCrequestId(), getAdSceneId(), getAdSceneType(), getSdkType(), getAdStrategy(), getTitle());
            }


            @Override
            public void onCreativeClick(View view) {
                if (interactionListener != null) interactionListener.onCreativeClick(view);
            }

            @Override
            public void onShowFailed(int code, String msg) {
                // The SDK's onShowFailed is mapped onto the app listener's onShowFail, with the
                // code and message unchanged.
                if (interactionListener != null) interactionListener.onShowFail(code, msg);
            }
        });
    }

    @Override
    public String getButtonText() {
        if (materialObj == null) {
            return "";
        }
        return materialObj.getButtonText();
    }

    @Override
    public int getHeight() {
        if (materialObj != null) {
            return materialObj.getMaterialHeight();
        }
        return super.getHeight();
    }

    @Override
    public int getWidth() {
        if (materialObj != null) {
            return materialObj.getMaterialWidth();
        }
        return super.getWidth();
    }

    @Override
    public int getDealType() {
        if (materialObj != null) {
            return materialObj.getDealType();
        }
        return super.getDealType();
    }

    @Override
    public int getImageMode() {
        if (materialObj == null) {
            return 0;
        }
        // Logs the material type and title on every call before returning the type as the image
        // mode.
        AdLogUtils.log("AdxPNative", "ImageMode :" + materialObj.getMaterialType() + "Wifi title :" + materialObj.getTitle());
        return materialObj.getMaterialType();
    }

    @Override
    public int getInteractionType() {
        if (materialObj == null) {
            return -1;
        }
        // The SDK's raw interaction type is translated by AdxPAdManager into the app's own values;
        // -1 marks that no material exists.
        return AdxPAdManager.getConvertInteractionType(materialObj.getInteractionType());
    }

    @Override
    public String getAppSize() {
        if (materialObj != null) {
            // The size is turned into text with String.valueOf, so a size of 1024 is returned as
            // the string 1024.
            return String.valueOf(materialObj.getAppSize());
        }
        return "";
    }

    @Override
    public String getMaterialUrl() {
        if (materialObj != null) {
            return materialObj.getMaterialUrl();
        }
        return super.getMaterialUrl();
    }

    @Override
    public String getMaterialSize() {
        if (materialObj != null) {
            return String.valueOf(materialObj.getMaterialSize());
        }
        return super.getMaterialSize();
    }

    @Override
    public String getDescriptionUrl() {
        if (materialObj != null) {
            // The description URL is read from the material's function description URL.
            return materialObj.getFunctionDescUrl();
        }
        return "";
    }

    @Override
    public String getDeveloperName() {
        if (materialObj != null) {
            return materialObj.getDeveloperName();
        }
        return "";
    }

    @Override
    public String getDspName() {
        // The DSP name comes from the material only when getClientAdLogoResId reports 0. When it
        // reports a logo resource, or when there is no material, the superclass value is used.
        if (materialObj != null && getClientAdLogoResId() == 0) {
            return materialObj.getDspName();
        }
        return super.getDspName();
    }

    @Override
    public int getClickType() {
        if (materialObj != null) {
            return materialObj.getClickType();
        }
        return super.getClickType();
    }

    @Override
    public void resume() {
        // The superclass runs first and then the SDK material; pause below keeps the same order.
        super.resume();
        if (materialObj != null) {
            materialObj.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (materialObj != null) {
            materialObj.pause();
        }
    }

    @Override
    public View getVideoView(Context context) {
        if (materialObj != null) {
            // A new option object is built from the current field values on each call. For
            // example, calling setVideoReplay(true) before this call passes videoReplay true to
            // the SDK for the returned view, while calling it afterwards leaves that view's
            // options unchanged.
            return materialObj.getVideoView(context, new WfVideoOption.Builder()
                    .setVideoMute(videoMute)
                    .setShowEndCard(showEndCard)
                    .setEndCardType(endCardType)
                    .setAutoPlayPolicy(autoPlayPolicy)
                    .setVideoReplay(videoReplay)
                    .setShowVideoProgress(showVideoProgress)
                    .setShowVideoCover(showVideoCover)
                    .setVideoProgressPosition(videoProgressPosition)
                    .setTheme(videoTheme)
                    .setScaleType(videoScaleType)
                    .build());
        }
        return null;
    }

    @Override
    public View renderShakeView(Context context, int dpWidth, View view, int width, int height, final IWifiNative.NativeShakeViewListener listener) {
        if (materialObj != null) {
            // The SDK takes width and height before dpWidth, which differs from this method's
            // parameter order. Its onShakeDismiss is forwarded as the app listener's onDismiss.
            View shakeView = materialObj.renderShakeView(context, width, height, dpWidth, new IWfShakeListener() {
                @Override
                public void onShake() {
                    if (listener != null) {
                        listener.onShake();
                    }
                }

                @Override
                public void onShakeDismiss() {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
            // The SDK may return a view that is already attached to a parent. It is detached here
            // because Android throws IllegalStateException when a child that still has a parent is
            // added to another ViewGroup.
            if (shakeView != null && shakeView.getParent() != null) {
                ((ViewGroup) shakeView.getParent()).removeView(shakeView);
            }
            return shakeView;
        }
        return null;
    }

    @Override
    public AdLivingRoom getAdLivingRoom() {
        // This adapter never offers live-room content: no living room, isLivingAD false and an
        // empty live shop name.
        return null;
    }

    @Override
    public boolean isLivingAD() {
        return false;
    }

    @Override
    public void onBidSuccess(String winBidPrice, String winBidType, String lossBidPrice, String lossBidType) {
        // The auction outcome is passed straight to the SDK material; with no material the result
        // is dropped.
        if (materialObj != null) {
            materialObj.onBidSuccess(winBidPrice, winBidType, lossBidPrice, lossBidType);
        }
    }

    @Override
    public void onBidFail(String winBidPrice, String winBidType) {
        if (materialObj != null) {
            materialObj.onBidFail(winBidPrice, winBidType);
        }
    }

    @Override
    public String getSmartRankPkg() {
        // Each smart-rank getter catches any Throwable from the SDK, prints it and falls back to
        // the superclass value, so a failing SDK call does not reach the caller.
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankPkg();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.getSmartRankPkg();
    }

    @Override
    public int getSmartRankType() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankType();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.getSmartRankType();
    }

    @Override
    public int getSmartRankSubType() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankSubType();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.getSmartRankSubType();
    }

    @Override
    public int getSmartRankPriority() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankPriority();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.getSmartRankPriority();
    }

    @Override
    public boolean isDeepLinkAd() {
        if (materialObj == null) {
            return false;
        }
        // Checks the raw SDK interaction type, before the conversion that getInteractionType
        // applies; only the value 1 counts.
        if (materialObj.getInteractionType() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void setAutoCtr(float autoCtr) {
        // The superclass stores the value first. The SDK then receives it truncated toward zero,
        // so 3.7 becomes 3, and its answer is saved as the ctr id.
        super.setAutoCtr(autoCtr);
        if (materialObj != null) {
            int interactionInfo = materialObj.getInteractionInfo((int) autoCtr);
            AdLogUtils.log("WD-ctr_id", "get ADX ctrId:" + interactionInfo);
            this.setCtrId(interactionInfo);
        }
    }

    @Override
    public float getPtcr() {
        if (materialObj != null) {
            // The SDK's ctr value is narrowed to float; 0 is reported when there is no material.
            return (float) materialObj.getCtr();
        }
        return 0;
    }

    @Override
    public boolean isSlideOpen() {
        if (materialObj != null) {
            return materialObj.isSlideOpen();
        }
        return super.isSlideOpen();
    }

    @Override
    public void setAdjustRealBid(String bid) {

    }

    /**
     * Not an override. It sets the auto-play policy used by the next getVideoView and returns
     * this, so calls can be chained.
     */
    public AdxNativeAd setAutoPlayPolicy2(int wifiNativeAd_AUTO_PLAY_POLICY_WIFI) {
        this.autoPlayPolicy = wifiNativeAd_AUTO_PLAY_POLICY_WIFI;
        return this;
    }

    @Override
    public void setVideoMute(boolean wifiNativeAd_VIDEO_SOUND_ENABLE) {
        // Unlike the other video setters, mute is also pushed to the live material at once,
        // besides being kept for the next getVideoView.
        this.videoMute = wifiNativeAd_VIDEO_SOUND_ENABLE;
        if (materialObj != null) {
            materialObj.setVideoMute(wifiNativeAd_VIDEO_SOUND_ENABLE);
        }
    }

    @Override
    public void setVideoReplay(boolean wifiNativeAd_REPLAY_ENABLE) {
        this.videoReplay = wifiNativeAd_REPLAY_ENABLE;
    }

    @Override
    public void setEndCardShow(boolean wifiNativeAd_SHOW_END_CARD) {
        AdLogUtils.log("AdxPNative", "mNative setEndCardShow :" + wifiNativeAd_SHOW_END_CARD);
        this.showEndCard = wifiNativeAd_SHOW_END_CARD;
    }

    @Override
    public void setDownloadListener(final WfAppDownloadListener wfAppDownloadListener) {
        // Without material no SDK listener is registered, and the app listener never receives
        // download events.
        if (materialObj != null) {
            materialObj.setDownloadListener(new com.zm.adxsdk.protocol.api.interfaces.WfAppDownloadListener() {
                @Override
                public void onDownloadStart() {
                    AdLogUtils.log("AdxPNative", "onDownloadStart");
                    // Each callback below writes a status code into the shared downloadInfo before
                    // notifying the app: 0 start, 1 active, 2 paused, 3 failed, 4 finished, 5
                    // installed, 6 deleted.
                    getDownloadInfo(AdxNativeAd.this).mStatus = 0;
                    if (wfAppDownloadListener != null) {
                        wfAppDownloadListener.onDownloadStart(getDownloadInfo(AdxNativeAd.this));
                    }
                }

                @Override
                public void onDownloadActive(long currBytes, long totalBytes) {
                    // Sizes are refreshed only by active and pause events. Finish, fail and
                    // install leave the sizes and the progress at their last reported values.
                    getDownloadInfo(AdxNativeAd.this).mStatus = 1;
                    getDownloadInfo(AdxNativeAd.this).mCurrentSize = currBytes;
                    getDownloadInfo(AdxNativeAd.this).mTotalSize = totalBytes;
                    // Float division keeps the percentage from collapsing to 0 as integer division
                    // would. For example, 512 of 2048 bytes gives 25. A totalBytes of 0 gives 0.
                    getDownloadInfo(AdxNativeAd.this).mProgress = totalBytes == 0 ? 0 : (int) (currBytes * 100.0f / totalBytes);
                    if (wfAppDownloadListener != null) {
                        wfAppDownloadListener.onDownloadActive(getDownloadInfo(AdxNativeAd.this));
                    }
                    AdLogUtils.log("AdxPNative", "onDownloading progress:" + getDownloadInfo(AdxNativeAd.this).mProgress);

                }

                @Override
                public void onDownloadPause(long currBytes, long totalBytes) {
                    AdLogUtils.log("AdxPNative", "onDownloadPause");

                    getDownloadInfo(AdxNativeAd.this).mStatus = 2;
                    getDownloadInfo(AdxNativeAd.this).mCurrentSize = currBytes;
                    getDownloadInfo(AdxNativeAd.this).mTotalSize = totalBytes;
                    getDownloadInfo(AdxNativeAd.this).mProgress = totalBytes == 0 ? 0 : (int) (currBytes * 100.0f / totalBytes);
                    if (wfAppDownloadListener != null) {
                        wfAppDownloadListener.onDownloadPaused(getDownloadInfo(AdxNativeAd.this));
                    }
                }

                @Override
                public void onDownloadFinish() {
                    AdLogUtils.log("AdxPNative", "onDownloadSuccess");

                    getDownloadInfo(AdxNativeAd.this).mStatus = 4;
                    if (wfAppDownloadListener != null) {
                        wfAppDownloadListener.onDownloadFinished(getDownloadInfo(AdxNativeAd.this));
                    }
                }

                @Override
                public void onDownloadFail(int code, String msg) {
                    AdLogUtils.log("AdxPNative", "onDownloadFail");

                    getDownloadInfo(AdxNativeAd.this).mStatus = 3;
                    if (wfAppDownloadListener != null) {
                        wfAppDownloadListener.onDownloadFailed(getDownloadInfo(AdxNativeAd.this));
                    }
                }

                @Override
                public void onInstall() {
                    AdLogUtils.log("AdxPNative", "onInstalled");
                    getDownloadInfo(AdxNativeAd.this).mStatus = 5;
                    if (wfAppDownloadListener != null) {
                        // onInstalled receives no DownloadInfo, unlike the other app callbacks,
                        // although the status is still set to 5 first.
                        wfAppDownloadListener.onInstalled();
                    }
                }

                @Override
                public void onDownloadDelete() {
                    // Delete clears the progress to 0 but keeps the last current and total sizes.
                    getDownloadInfo(AdxNativeAd.this).mProgress = 0;
                    getDownloadInfo(AdxNativeAd.this).mStatus = 6;
                    if (wfAppDownloadListener != null) {
                        wfAppDownloadListener.onDownloadDelete(getDownloadInfo(AdxNativeAd.this));
                    }
                }
            });
        }
    }

    @Override
    public void setDislikeListener(Activity activity, final WfDislikeListener listener) {
        if (materialObj != null) {
            // Only onDislike reaches the app listener, and it arrives without the SDK's code and
            // message. onShow and onCancel are not forwarded.
            materialObj.setDislikeListener(new com.zm.adxsdk.protocol.api.interfaces.WfDislikeListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onDislike(int code, String msg) {
                    if (listener != null) {
                        listener.onDislike();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public String getLivingShopName() {
        return "";
    }

    @Override
    public Object getExtra(String key) {

        // Lookup order matters. bidId is always answered from getBidId. After that, any key
        // present in extOutInfo wins, so an extOutInfo entry named crequestId hides getCrequestId.
        // Only then is the SDK material asked. The result is null when nothing matches and no
        // material is held.
        if (TextUtils.equals(key, "bidId")) {
            return this.getBidId();
        }
        if (extOutInfo != null && extOutInfo.containsKey(key)) {
            return extOutInfo.get(key);
        }
        if (TextUtils.equals(key, "crequestId")) {
            return getCrequestId();
        }
        if (materialObj != null) {
            return materialObj.getExtra(key);
        }
        return null;
    }

    /**
     * Static accessor the download callbacks use to reach the shared record of a given ad.
     */
    public static DownloadInfo getDownloadInfo(AdxNativeAd ad) {
        return ad.downloadInfo;
    }

    @Override
    public int getClientAdLogoResId() {
        if (materialObj != null) {
            // The material's ad logo resource id. getDspName uses the material's DSP name only
            // when this is 0, which is also the result without material.
            return materialObj.getAdLogo();
        }
        return 0;
    }

    @Override
    public void setVideoListener(final WfVideoListener videoListener) {
        // Registers only the first listener. Once videoListener is set, later calls keep the first
        // wrapper, and destroy does not reset it.
        if (materialObj != null && this.videoListener == null) {
            this.videoListener = new VideoListenerWrapper(videoListener);
            materialObj.setVideoListener(this.videoListener);
        }
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Starts from the superclass map, or from a new HashMap when that is null, and adds the
        // material width and height under videoWidth and videoHeight. The entries go into the same
        // map that super returned.
        Map<String, Object> info = super.getMediaExtraInfo();
        if (info == null) {
            info = new HashMap<>();
        }
        if (materialObj != null) {
            info.put("videoWidth", materialObj.getMaterialWidth());
            info.put("videoHeight", materialObj.getMaterialHeight());
        }
        return info;
    }

    @Override
    public int getRealEcpm() {
        if (materialObj != null) {
            return materialObj.getRealECpm();
        }
        return super.getRealEcpm();
    }

    @Override
    public int getMinEcpm() {
        if (materialObj != null) {
            return materialObj.getMinECpm();
        }
        return super.getMinEcpm();
    }

    @Override
    public int getMaxCpmDiff() {
        try {
            if (materialObj != null) {
                // Guarded the same way as the smart-rank getters: any Throwable from the SDK falls
                // back to the superclass value.
                return materialObj.getMaxCpmDiff();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.getMaxCpmDiff();
    }

    @Override
    public int getMaxCpm() {
        if (materialObj != null) {
            // The maximum cpm reported is the material's eCPM.
            return materialObj.getECpm();
        }
        return super.getMaxCpm();
    }

    @Override
    public List<String> getMovieEpisodes() {
        if (materialObj != null) {
            return materialObj.getMovieEpisodes();
        }
        return super.getMovieEpisodes();
    }

    @Override
    public void setShowVideoCover(boolean wifiNativeAd_VIDEO_COVER_ENABLE) {
        this.showVideoCover = wifiNativeAd_VIDEO_COVER_ENABLE;

    }

    @Override
    public void setEndCardType(int wifiNativeAd_END_CARD_TYPE) {
        AdLogUtils.log("AdxPNative", "mNative setEndCardType :" + wifiNativeAd_END_CARD_TYPE);

        this.endCardType = wifiNativeAd_END_CARD_TYPE;
    }

    @Override
    public void setItb(String itb) {
        super.setItb(itb);
    }

    @Override
    public void setShowVideoProgress(boolean wifiNativeAd_SHOW_VIDEO_PROGRESS) {
        this.showVideoProgress = wifiNativeAd_SHOW_VIDEO_PROGRESS;
    }

    @Override
    public void setVideoProgressPosition(int wifiNativeAd_VIDEO_PROGRESS_POSITION) {
        this.videoProgressPosition = wifiNativeAd_VIDEO_PROGRESS_POSITION;
    }

    @Override
    public void setRewardListener(WfRewardListener rewardListener) {
        super.setRewardListener(rewardListener);
        if (materialObj != null) {
            // The superclass keeps the listener, and the SDK callback forwards result, amount and
            // extra info to it unchanged.
            materialObj.setRewardListener((result, rewardAmount, extraInfo) -> {
                rewardListener.onReward(result, rewardAmount, extraInfo);
            });
        }
    }

    @Override
    public AdCoupon getAdCoupon() {
        if (AdLogUtils.check()) {
            AdLogUtils.log("AdxNative getAdCoupon: ");
        }
        if (materialObj == null) {
            return null;
        }
        // Builds a coupon from the JSON that the material returns for the getCouponJson extra key.
        // Any value that is not a String gives null.
        Object extra = materialObj.getExtra("getCouponJson");
        AdLogUtils.log("getCouponJson:" + extra);
        if (!(extra instanceof String)) {
            return null;
        }
        AdCoupon adCoupon = null;
        try {
            JSONObject jsonObject = new JSONObject((String) extra);
            String amount = jsonObject.optString("amount");
            String threshold = jsonObject.optString("threshold");
            int expiredTime = jsonObject.optInt("expiredTime");
            int type = jsonObject.optInt("type");
            final long l = System.currentTimeMillis();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // amount and threshold are parsed as doubles and truncated, so 5.9 gives 5. A missing
            // field comes back from optString as an empty string, parseDouble throws, and the
            // catch below leaves the coupon null.
            int amountInt = (int) Double.parseDouble(amount);
            int thresholdInt = (int) Double.parseDouble(threshold);
            // Both dates come from one reading of the clock, formatted as yyyy-MM-dd in the
            // default time zone, so the coupon begins today. With expiredTime 1440 the end date is
            // one day after the begin date. The 60L makes the product long, so large values do not
            // overflow int.
            String beginTime = dateFormat.format(new Date(l));
            // expiredTime is given in minutes
            String endTime = dateFormat.format(new Date(l + expiredTime * 60L * 1000));
            // A type of 1 selects use scene 22; every other type, including a missing one read as
            // 0, selects 26.
            int useScene = type == 1 ? 22 : 26;
            adCoupon = new AdCoupon(true, amountInt, thresholdInt, beginTime, endTime, useScene);
        } catch (Throwable th) {
            // A parsing failure is only logged, and only when logging is enabled; the method then
            // returns null.
            if (AdLogUtils.check()) {
                AdLogUtils.log("AdxNative extraInfo : ", "  throwable:" + th.getMessage());
            }
        }
        return adCoupon;
    }
    @Override
    public void deleteDownload() {
        // The superclass deletion runs before the SDK material's.
        super.deleteDownload();
        if (null != materialObj) {
            materialObj.deleteDownload();
        }
    }

    @Override
    public void destroy() {
        if (null != materialObj) {
            // After the material is destroyed the reference is cleared, so every later call on
            // this ad takes its no-material branch.
            materialObj.destroy();
            this.materialObj = null;
        }
    }


    @Override
    public void setVideoTheme(int wifiNativeAd_VIDEO_THEME) {
        this.videoTheme = wifiNativeAd_VIDEO_THEME;
    }

    @Override
    public void setVideoScaleType(int wifiNativeAd_VIDEO_SCALE_TYPE) {
        this.videoScaleType = wifiNativeAd_VIDEO_SCALE_TYPE;
    }

    @Override
    public void updateInteractionInfo(int interactionInfo) {
        if (materialObj != null) {
            materialObj.updateInteractionInfo(interactionInfo);
        }
    }

    @Override
    public void setTwinsInteractionListener(final WfTwinsInteractionListener twinsInteractionListener) {
        if (materialObj != null) {
            // Maps the SDK twin callbacks onto the app listener. onMisClick answers false when no
            // listener is given, and onShowFailed arrives as onShowFail.
            materialObj.setTwinsInteractionListener(new com.zm.adxsdk.protocol.api.interfaces.WfTwinsInteractionListener() {
                @Override
                public void onClick(View view) {
                    if (twinsInteractionListener != null) {
                        twinsInteractionListener.onClick(view);
                    }
                }

                @Override
                public boolean onMisClick() {
                    if (twinsInteractionListener != null) {
                        return twinsInteractionListener.onMisClick();
                    }
                    return false;
                }

                @Override
                public void onShow() {
                    if (twinsInteractionListener != null) {
                        twinsInteractionListener.onShow();
                    }
                }

                @Override
                public void onShowFailed(int code, String msg) {
                    if (twinsInteractionListener != null) {
                        twinsInteractionListener.onShowFail(code, msg);
                    }
                }
            });
        }
    }

    @Override
    public View getTwinsView(Context context) {

        if (materialObj != null) {
            return materialObj.getTwinsView(context);
        }
        return super.getTwinsView(context);
    }

    @Override
    public IWfNative getTwinsMaterialObj() {
        if (materialObj != null) {
            // The twin advert is returned only when it is itself an IWfNative; otherwise the
            // superclass value is used.
            IWfAdvert twinsAdvert = materialObj.getTwinsAdvert();
            if (twinsAdvert instanceof IWfNative) {
                return (IWfNative) twinsAdvert;
            }
        }
        return super.getTwinsMaterialObj();
    }
}
