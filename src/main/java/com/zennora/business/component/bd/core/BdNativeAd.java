/*
 * Adapts a Baidu mobads NativeResponse, held in the inherited materialObj, to the WfNativeAd
 * contract. Getters read fields from that response and fall back to empty, null or default values
 * once it is absent, including after destroy(). registerViewForInteraction hands the click and
 * touch views to the SDK and forwards its click, exposure and status callbacks to the caller's
 * listener. Download state flows from the SDK's raw status through convertDownloadStatus into the
 * shared downloadInfo. dispatchDownloadStatus fills downloadInfo and passes it to
 * downloadListener, and the click handler reads it to pause or resume. The video and shake views
 * are created lazily and cached in fields until destroy().
 */
package com.zennora.business.component.bd.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.api.shell.download.DownloadInfo;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfInteractionListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfNativeAd;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BdNativeAd extends WfNativeAd<NativeResponse, View, Object> {
    /**
     * Created once by getVideoView and then reused; setVideoListener does nothing until this view
     * exists.
     */
    public XNativeView videoView;
    public View shakeView;
    /**
     * Read only when getVideoView first builds videoView, so changing it afterwards has no effect
     * on the existing view.
     */
    public boolean useDownloadFrame = true;

    /**
     * Receives events from dispatchDownloadStatus; while it is null, status changes are still
     * converted and stored in downloadInfo but not reported.
     */
    public WfAppDownloadListener downloadListener;
    /**
     * Shared by every download callback and by the click handler: mStatus holds the converted
     * status from convertDownloadStatus and mProgress holds the last 0..100 progress.
     */
    public DownloadInfo downloadInfo = new DownloadInfo();
    /**
     * Applied to videoView only inside setVideoListener, so it must be set before that call to
     * take effect.
     */
    public boolean videoMute = true;

    public BdNativeAd() {
        setSupportDownLoaderMonitor(true);
    }

    @Override
    public String getAppSize() {
        // Converts the SDK's size value to text; without a response this returns an empty string
        // rather than null.
        if (materialObj != null) {
            return String.valueOf(materialObj.getAppSize());
        }
        return "";
    }

    @Override
    public boolean isLivingAD() {
        return false;
    }

    @Override
    public List<WifiImage> getImageList() {
        // Returns null only when there is no response; otherwise it returns a list, possibly
        // empty, because buildImage drops blank URLs.
        if (materialObj == null) {
            return null;
        }
        List<WifiImage> wifiImages = new ArrayList<>();

        String imageUrl = materialObj.getImageUrl();

        // The single main image wins, and the multi-picture URLs are used only when the main URL
        // is null or empty. For example, an empty main URL with three multi URLs gives three
        // images, which getImageMode then treats as mode 3.
        if (TextUtils.isEmpty(imageUrl)) {
            List<String> multiPicUrls = materialObj.getMultiPicUrls();
            if (multiPicUrls != null && multiPicUrls.size() > 0) {
                for (int i = 0; i < multiPicUrls.size(); i++) {
                    WifiImage wifiImage = buildImage(multiPicUrls.get(i));
                    if (wifiImage != null) {
                        wifiImages.add(wifiImage);
                    }
                }
            }
        } else {
            WifiImage wifiImage = buildImage(imageUrl);
            if (wifiImage != null) {
                wifiImages.add(wifiImage);
            }
        }

        return wifiImages;
    }

    @Override
    public int getClientAdLogoResId() {
        return R.drawable.wf_ad_bd_logo;
    }

    @Override
    public boolean isAvailable(Context context, long l) {
        // The timestamp argument is ignored; availability is decided entirely by the SDK's
        // isAdAvailable.
        if (materialObj != null) {
            return materialObj.isAdAvailable(context);
        }
        return false;
    }

    @Override
    public void registerViewForInteraction(ViewGroup clickContainer,
                                           List<View> clickViewList,
                                           FrameLayout.LayoutParams maskViewLayoutParams,
                                           IWifiNative.NativeInteractionListener nativeInteractionListener,
                                           List<View> endCardTouchList,
                                           List<View> maskTouchViewList,
                                           Map<String, Object> map) {
        // Without a response or a container nothing is registered, so no click, exposure or status
        // events will reach the listener.
        if (materialObj == null || clickContainer == null) {
            return;
        }

        // With click area type 4 and no end-card views supplied, the whole container becomes the
        // single end-card touch view.
        int clickAreaType = AdConfigStatic.getClickAreaType(getAdSceneId());
        if (clickAreaType == 4 && (endCardTouchList == null || endCardTouchList.size() <= 0)) {
            endCardTouchList = new ArrayList<>();
            endCardTouchList.add(clickContainer);
        }

        materialObj.registerViewForInteraction(clickContainer, endCardTouchList, maskTouchViewList, new NativeResponse.AdInteractionListener() {
            // A flag kept per registration: the first click only reports onClick, while each later
            // click first toggles the download and then reports onClick.
            public boolean firstClick = true;

            @Override
            public void onAdClick() {
                Log.e("BdNative", "onAdClick");
                if (!firstClick) {
                    toggleDownload();
                }

                firstClick = false;

                // The listener is cast, so the caller must pass a WfInteractionListener; the click
                // view argument is always null.
                WfInteractionListener interactionListener = (WfInteractionListener) nativeInteractionListener;
                if (null != interactionListener) {
                    interactionListener.onClick(null);
                }
            }

            @Override
            public void onAdUnionClick() {
                Log.e("BdNative", "onAdUnionClick");
            }

            @Override
            public void onADExposed() {
                Log.e("BdNative", "onADExposed");
                WfInteractionListener interactionListener = (WfInteractionListener) nativeInteractionListener;
                if (null != interactionListener) {
                    interactionListener.onShow();
                }
            }

            @Override
            public void onADStatusChanged() {
                // SDK status changes are converted and pushed to downloadListener through the
                // shared downloadInfo.
                dispatchDownloadStatus();
            }

            @Override
            public void onADExposureFailed(int errorCode) {
                Log.e("BdNative", "onADExposureFailed");
                WfInteractionListener interactionListener = (WfInteractionListener) nativeInteractionListener;
                if (null != interactionListener) {
                    interactionListener.onShowFail(errorCode, "曝光失败");
                }

            }

            // Acts only when the inherited isDownload() is true. It uses the status last stored by
            // dispatchDownloadStatus: 1 (active) pauses, 2 (paused) resumes, and any other value
            // does nothing.
            public final void toggleDownload() {
                if (materialObj == null) {
                    return;
                }
                if (!isDownload()) {
                    return;
                }

                if (downloadInfo != null) {
                    if (downloadInfo.mStatus == 1) {
                        materialObj.pauseAppDownload();
                    } else if (downloadInfo.mStatus == 2) {
                        materialObj.resumeAppDownload();
                    }
                }
            }
        });
    }

    @Override
    public void pauseAppDownload() {
        Log.e("BdNative", "pauseAppDownload");
        if (materialObj != null) {
            materialObj.pauseAppDownload();
        }
    }

    @Override
    public void resumeAppDownload() {
        Log.e("BdNative", "pauseAppDownload");
        if (materialObj != null) {
            materialObj.resumeAppDownload();
        }
    }

    @Override
    public void setDownloadListener(WfAppDownloadListener listener) {
        this.downloadListener = listener;
        // Replays the current status at once, so a listener attached mid-download learns the state
        // without waiting for the next SDK change.
        dispatchDownloadStatus();
    }

    @Override
    public AdCoupon getAdCoupon() {
        return null;
    }

    @Override
    public AdLivingRoom getAdLivingRoom() {
        return null;
    }

    @Override
    public String getAppIcon() {
        if (materialObj != null) {
            return materialObj.getIconUrl();
        }
        return null;
    }

    @Override
    public String getAppVersion() {
        if (materialObj != null) {
            return materialObj.getAppVersion();
        }
        return "";
    }

    @Override
    public String getDescription() {
        if (materialObj != null) {
            return materialObj.getDesc();
        }
        return null;
    }

    @Override
    public String getDeveloperName() {
        if (materialObj != null) {
            return materialObj.getPublisher();
        }
        return "";
    }

    @Override
    public String getLivingShopName() {
        return "";
    }

    @Override
    public String getTitle() {
        if (materialObj != null) {
            return materialObj.getTitle();
        }
        return null;
    }

    @Override
    public String getVideoUrl() {
        if (materialObj != null) {
            return materialObj.getVideoUrl();
        }
        // Without a response, the inherited video URL is returned.
        return super.getVideoUrl();
    }

    @Override
    public void destroy() {
        // Drops references only. Afterwards the getters return their empty defaults, and
        // getVideoView and renderShakeView return null.
        this.materialObj = null;
        if (videoView != null) {
            videoView = null;
        }
        shakeView = null;
    }

    @Override
    public View renderShakeView(Context context, int style, View view, int width, int height, IWifiNative.NativeShakeViewListener nativeShakeViewListener) {
        if (materialObj != null) {
            // Built only once. Later calls return the cached view regardless of the size or
            // listener passed, and onDismiss goes to the listener given on the first call.
            if (shakeView == null) {
                shakeView = materialObj.renderShakeView(width, height, () -> {
                    if (nativeShakeViewListener != null) {
                        nativeShakeViewListener.onDismiss();
                    }
                });
            }
        }

        return shakeView;
    }

    @Override
    public int getInteractionType() {
        if (materialObj != null) {
            int adActionType = materialObj.getAdActionType();

            if (AdLogUtils.check()) {
                AdLogUtils.log("BdNative getInteractionType : " + adActionType);
            }

            // SDK action type 2 maps to 4 and type 3 maps to 1; every other value, and a missing
            // response, gives 3.
            if (adActionType == 2) {
                return 4;
            } else if (adActionType == 3) {
                return 1;
            }

            return 3;
        }

        return 3;
    }

    @Override
    public String getDescriptionUrl() {
        if (materialObj != null) {
            return materialObj.getAppFunctionLink();
        }
        return "";
    }

    @Override
    public String getPermissionUrl() {
        if (materialObj != null) {
            return materialObj.getAppPermissionLink();
        }
        return "";
    }

    @Override
    public String getPrivacyUrl() {
        if (materialObj != null) {
            return materialObj.getAppPrivacyLink();
        }
        return "";
    }

    @Override
    public int getImageMode() {
        if (materialObj != null) {
            String materialType = materialObj.getAdMaterialType();
            AdLogUtils.log("BdNative", "materialType:" + materialType);

            int mainPicWidth = materialObj.getMainPicWidth();
            int mainPicHeight = materialObj.getMainPicHeight();

            // false when the main picture is taller than wide
            boolean verScreen = true;
            // A zero width or height keeps verScreen true. For example, 1280x720 stays true, while
            // 720x1280 turns it false.
            if (mainPicWidth != 0 && mainPicHeight != 0 && mainPicHeight > mainPicWidth) {
                verScreen = false;
            }

            // Video material returns 4 when verScreen is true and 7 otherwise, before any images
            // are considered.
            if (TextUtils.equals(materialType, NativeResponse.MaterialType.VIDEO.getValue())) {
                return verScreen ? 4 : 7;
            }

            List<WifiImage> images = getImageList();
            // images is never null here, because getImageList returns null only without a
            // response. Three or more images give 3; fewer images, even none, give 2 or 6
            // depending on orientation.
            if (images != null) {
                if (images.size() >= 3) {
                    return 3;
                }

                return verScreen ? 2 : 6;
            }
        }

        // Reached only when there is no response.
        return 0;
    }

    @Override
    public String getButtonText() {
        return super.getButtonText();
    }

    @Override
    public int getDownloadStatus() {
        int downloadStatus = convertDownloadStatus();
        return downloadStatus;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {

        // Starts from the inherited map, or a new one when that is null, and adds the main picture
        // size under the video width and height keys. Without a response the map is returned
        // without these keys.
        Map<String, Object> mediaExtraInfo = super.getMediaExtraInfo();
        if (mediaExtraInfo == null) {
            mediaExtraInfo = new HashMap<>();
        }

        if (materialObj != null) {

            int mainPicWidth = materialObj.getMainPicWidth();
            int mainPicHeight = materialObj.getMainPicHeight();

            mediaExtraInfo.put("videoWidth", mainPicWidth);
            mediaExtraInfo.put("videoHeight", mainPicHeight);
        }

        return mediaExtraInfo;
    }

    @Override
    public String getPackageName() {
        if (materialObj != null) {
            return materialObj.getAppPackage();
        }
        return "";
    }

    public final WifiImage buildImage(String imageUrl) {
        // Returns null for a null or empty URL. Every image gets the main picture's size, even
        // multi-picture entries, and is marked valid only when a response is present.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        WifiImage.Builder waImageBuild = new WifiImage.Builder();
        waImageBuild.setImageUrl(imageUrl);

        if (materialObj != null) {
            waImageBuild.setImageWidth(materialObj.getMainPicWidth());
            waImageBuild.setImageHeight(materialObj.getMainPicHeight());
            waImageBuild.setValid(true);
        }

        return waImageBuild.build();
    }


    /**
     * Maps the SDK download status (a progress below 101, or a state code) to the wrapper's status.
     */
    public final int convertDownloadStatus() {
        if (materialObj != null) {
            NativeResponse nativeResponse = materialObj;
            // Mapping: below 0 gives 0, 0..100 gives 1, 101 gives 4, 102 gives 2, 103 gives 5, and
            // 104 gives 3. Anything above 104, or no response, gives -1. For example, 102 becomes
            // 2, which dispatchDownloadStatus reports as paused.
            int downloadStatus = nativeResponse.getDownloadStatus();

            if (downloadStatus < 0) {
                return 0;
            } else if (downloadStatus >= 0 && downloadStatus < 101) {
                return 1;
            } else if (downloadStatus == 101) {
                return 4;
            } else if (downloadStatus == 102) {
                return 2;
            } else if (downloadStatus == 103) {
                return 5;
            } else if (downloadStatus == 104) {
                return 3;
            }

            return -1;
        }

        return -1;
    }

    @Override
    public void setVideoListener(WfVideoListener videoListener) {
        // Does nothing unless getVideoView has already created videoView. Otherwise it binds the
        // SDK video events to videoListener, applies the current videoMute and starts rendering.
        if (videoView != null) {
            videoView.setNativeVideoListener(new INativeVideoListener() {
                @Override
                public void onCompletion() {
                    AdLogUtils.log("BdNative", "video onCompletion");
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onPause() {
                    AdLogUtils.log("BdNative", "video onPause");
                    if (videoListener != null) {
                        videoListener.onVideoPaused();
                    }
                }

                @Override
                public void onResume() {
                    AdLogUtils.log("BdNative", "video onResume");
                    if (videoListener != null) {
                        videoListener.onVideoContinuePlay();
                    }
                }

                @Override
                public void onError() {
                    AdLogUtils.log("BdNative", "video onError");
                    if (videoListener != null) {
                        // The SDK error callback carries no code, so 0 is reported.
                        videoListener.onVideoError(0, "onError");
                    }
                }

                @Override
                public void onRenderingStart() {
                    AdLogUtils.log("BdNative", "video onRenderingStart");
                }
            });

            videoView.setVideoMute(videoMute);
            videoView.render();
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
        // Only stored; it reaches the player the next time setVideoListener runs.
        this.videoMute = mute;
    }

    @Override
    public View getVideoView(Context context) {
        // Returns null for non-video ads and when no response is set; otherwise the view is bound
        // to the response once and cached.
        if (isVideo()) {
            if (materialObj != null) {
                if (videoView == null) {
                    videoView = new XNativeView(context);
                    videoView.setNativeItem(materialObj);
                    videoView.setUseDownloadFrame(useDownloadFrame);
                }

                return videoView;
            }
        }

        return null;
    }

    @Override
    public String getAppName() {
        if (materialObj != null) {
            return materialObj.getBrandName();
        }

        return null;
    }

    /**
     * 分发下载状态
     */
    public final void dispatchDownloadStatus() {
        // The raw SDK value is kept because, for an active download, it is the progress itself.
        int nativeDownloadStatus = 0;
        if (materialObj != null) {
            nativeDownloadStatus = materialObj.getDownloadStatus();
        }

        int downloadStatus = convertDownloadStatus();
        android.util.Log.e("BdNative", "onADStatusChanged downloadStatus:" + nativeDownloadStatus + " convertStatus:" + downloadStatus);
        // mStatus is updated even without a listener, so toggleDownload still sees the latest
        // state. A converted -1 matches no case and fires nothing.
        downloadInfo.mStatus = downloadStatus;
        if (downloadListener != null) {
            switch (downloadStatus) {
                case 0: {
                    downloadListener.onDownloadStart(downloadInfo);
                    break;
                }
                case 1: {
                    // For example, a raw 45 converts to 1 and is reported as active with progress
                    // 45.
                    downloadInfo.mProgress = nativeDownloadStatus;
                    downloadListener.onDownloadActive(downloadInfo);
                    break;
                }
                case 4: {
                    downloadListener.onDownloadFinished(downloadInfo);
                    break;
                }
                case 3: {
                    downloadListener.onDownloadFailed(downloadInfo);
                    break;
                }
                case 2: {
                    downloadListener.onDownloadPaused(downloadInfo);
                    break;
                }
                case 5: {
                    // Installation is reported without downloadInfo.
                    downloadListener.onInstalled();
                    break;
                }
            }
        }
    }
}
