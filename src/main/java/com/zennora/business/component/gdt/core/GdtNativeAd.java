/*
 * Wraps one GDT self-rendered native ad, held in materialObj, behind the WfNativeAd interface,
 * turning its text, images, compliance info, video and download state into the platform's own
 * types and codes. Callers create the container with getCustomViewGroup, get the video view with
 * getVideoView if they want video, then call registerViewForInteraction. That call binds views,
 * forwards exposure and clicks to the interaction listener, and binds playback events to
 * videoListener. SDK download status changes pass through convertAppStatus and are pushed to
 * downloadListener by updateDownloadState. After destroy, most getters fall back to null or empty
 * defaults.
 */
package com.zennora.business.component.gdt.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.api.shell.download.DownloadInfo;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfNativeAd;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.widget.WfShakeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广点通自渲染信息流广告封装
 */
public class GdtNativeAd extends WfNativeAd<NativeUnifiedADData, View, Object> {


    /**
     * Cached compliance info. It is filled in the constructor or lazily by getAppMiitInfo2, which
     * every app-info getter goes through.
     */
    public NativeUnifiedADAppMiitInfo appMiitInfo;

    /**
     * A single instance reused for every download callback. Its status is overwritten on each
     * update, and its progress only while a download is active.
     */
    public DownloadInfo downloadInfo = new DownloadInfo();
    /**
     * Created once by getVideoView. registerViewForInteraction binds video playback only if this
     * is already non-null.
     */
    public MediaView mediaView;

    /**
     * May be null; updateDownloadState then only records the status in downloadInfo.
     */
    public WfAppDownloadListener downloadListener;
    /** 是否视频静音 默认静音 */
    public boolean videoMute = true;
    /**
     * Receives the playback events relayed by the media listener set up in
     * registerViewForInteraction.
     */
    public WfVideoListener videoListener;

    /**
     * Created on the first renderShakeView call and released in destroy.
     */
    public WfShakeView shakeView;
    /** 视频自动播放策略 */
    public int autoPlayPolicy;
    /** 是否为视频首次开始播放 */
    public boolean videoStartFlag = true;

    /**
     * Reads compliance info only if material is already set; otherwise getAppMiitInfo2 fetches it
     * on first use.
     */
    public GdtNativeAd() {

        if (null != materialObj) {
            appMiitInfo = materialObj.getAppMiitInfo();
        }
        setSupportDownLoaderMonitor(true);
    }

    /**
     * 设置视频自动播放策略，取值 0、1、2，其他值在绑定视频时按 0 处理
     * @param autoPlayPolicy 自动播放策略
     */
    public GdtNativeAd setAutoPlayPolicy(int autoPlayPolicy) {
        // Stored as given and normalised only when the media view is bound, so values other than 1
        // or 2 are kept until then.
        this.autoPlayPolicy = autoPlayPolicy;
        return this;
    }

    /** 延迟获取应用合规信息 */
    public final NativeUnifiedADAppMiitInfo getAppMiitInfo2() {
        // The fetch is retried on every call while the cached value is still null.
        if (null != materialObj && appMiitInfo == null) {
            appMiitInfo = materialObj.getAppMiitInfo();
        }
        return appMiitInfo;
    }


    @Override
    public int getClientAdLogoResId() {
        return R.drawable.wf_ad_gdt_logo;
    }

    @Override
    public void destroy() {

        // Clearing the reference makes later getters return their defaults and turns download
        // calls into no-ops.
        if (null != materialObj) {
            materialObj.destroy();
            materialObj = null;
        }

        if (null != shakeView) {
            shakeView.destroy();
        }

        shakeView = null;
    }

    @Override
    public String getTitle() {
        if (null != materialObj) {
            return materialObj.getDesc();
        }
        return null;
    }

    @Override
    public String getDescription() {
        if (null != materialObj) {
            return materialObj.getTitle();
        }
        return null;
    }

    @Override
    public void setVideoMute(boolean isVideoMute) {
        this.videoMute = isVideoMute;
    }


    @Override
    public String getButtonText() {
        return super.getButtonText();
    }


    @Override
    public int getDownloadStatus() {
        // Computed from the SDK on every call rather than taken from downloadInfo, so it reflects
        // the current state.
        return convertAppStatus();
    }

    @Override
    public String getVideoUrl() {
        // Returns null when there is no material or the ad carries no customize video.
        if (null != materialObj && materialObj.getCustomizeVideo() != null) {
            return materialObj.getCustomizeVideo().getVideoUrl();
        }
        return null;
    }

    /**
     * Converts the SDK state and dispatches exactly one listener callback for that code. For
     * example, SDK status 4 converts to 1, copies the SDK progress into downloadInfo and calls
     * onDownloadActive.
     */
    public final void updateDownloadState() {
        int progress = null != materialObj ? materialObj.getProgress() : 0;
        int convertStatus = convertAppStatus();
        if (AdLogUtils.check()) {
            AdLogUtils.log("GdtNative", "onADStatusChanged convertStatus:" + convertStatus + " progress: " + progress);
        }
        // The status is recorded even when no listener is set.
        downloadInfo.mStatus = convertStatus;
        if (null != downloadListener) {
            // A code of -1 (no material or an unmapped SDK status) matches no case, so no callback
            // fires.
            switch (convertStatus) {
                case 5:
                    downloadListener.onInstalled();
                    break;
                case 4:
                    downloadListener.onDownloadFinished(downloadInfo);
                    break;
                case 6:
                    downloadListener.onDownloadDelete(downloadInfo);
                    break;
                case 0:
                    downloadListener.onDownloadStart(downloadInfo);
                    break;
                case 1:
                    // Progress is written only here, so the other callbacks carry whatever
                    // progress was last recorded.
                    downloadInfo.mProgress = progress;
                    downloadListener.onDownloadActive(downloadInfo);
                    break;
                case 2:
                    downloadListener.onDownloadPaused(downloadInfo);
                    break;
                case 3:
                    downloadListener.onDownloadFailed(downloadInfo);
                    break;

            }
        }
    }

    /**
     * Maps SDK app status to platform download codes: 0→0, 1→5, 4→1, 8→4, 16→3, 32→2 and 64→6. Any
     * other value, or missing material, gives -1. For example, SDK 32 becomes 2, which
     * updateDownloadState reports as onDownloadPaused.
     */
    public final int convertAppStatus() {

        if (null == materialObj) {
            return -1;
        }
        int appStatus = materialObj.getAppStatus();
        if (AdLogUtils.check()) {
            AdLogUtils.log("GdtNative", "onADStatusChanged appStatus:" + appStatus);
        }
        switch (appStatus) {
            case 0:// 应用未下载
                return 0;
            case 1:// 应用安装完成
                return 5;
            case 4:// 正在下载
                return 1;
            case 8://下载完成
                return 4;
            case 16:// 下载失败
                return 3;
            case 32://下载暂停
                return 2;
            case 64:
                return 6;
        }
        return -1;
    }


    @Override
    public View getVideoView(Context context) {
        if (context == null) {
            return null;
        }
        // Lazily creates one MediaView and returns the same instance on later calls. A null
        // context returns null without creating it.
        if (null == mediaView) {
            mediaView = new MediaView(context);
        }

        return mediaView;
    }

    @Override
    public void registerViewForInteraction(
            ViewGroup container, List<View> mustClickViewList,
            FrameLayout.LayoutParams layoutParams,
            IWifiNative.NativeInteractionListener nativeInteractionListener,
            List<View> mustClickViews,
            List<View> clickOnlyViews,
            Map<String, Object> customExtras
    ) {
        // The SDK can only bind into a NativeAdContainer, which getCustomViewGroup supplies. Any
        // other container makes the call a silent no-op.
        if (materialObj == null || !(container instanceof NativeAdContainer)) {
            return;
        }
        try {

            // For click-area type 4, an empty list falls back to the container's first child, so
            // at least one view stays clickable when the container has children.
            if (AdConfigStatic.getClickAreaType(getAdSceneId()) == 4) {
                // 未传入可点击视图时，使用容器的第一个子视图
                if (mustClickViews == null || mustClickViews.size() <= 0) {
                    mustClickViews = new ArrayList<>();
                    if (container.getChildCount() > 0) {
                        View childAt = container.getChildAt(0);
                        if (childAt != null) {
                            mustClickViews.add(childAt);
                        }
                    }
                }
                // Removes the container from the clickable list, even one the caller supplied.
                mustClickViews.remove(container);
            }

            if(layoutParams==null){
                // A zero-size default is used because the SDK bind call needs non-null layout
                // params.
                layoutParams=new FrameLayout.LayoutParams(0, 0);
            }
            // Touch listeners go onto the same views that are bound as clickable below.
            setDownloadTouchListener(mustClickViews);

            // 需要点击跳转的视图添加到参数 'mustClickViews'
            this.materialObj.bindAdToView(
                    container.getContext(),
                    (NativeAdContainer) container, layoutParams, mustClickViews);

            // Exposure maps to onShow, clicks to onClick(null), and status changes to
            // updateDownloadState. Errors are ignored.
            this.materialObj.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    if (null != nativeInteractionListener) {
                        nativeInteractionListener.onShow();
                    }
                }

                @Override
                public void onADClicked() {
                    if (null != nativeInteractionListener) {
                        nativeInteractionListener.onClick(null);
                    }
                }

                @Override
                public void onADError(AdError adError) {
                }

                @Override
                public void onADStatusChanged() {
                    updateDownloadState();
                }
            });

            // Video is bound only if getVideoView ran before this call.
            if (null != mediaView) {
                // 只保留 1、2，其他值按 0 处理
                switch (autoPlayPolicy) {
                    case 2:
                        autoPlayPolicy = 2;
                        break;
                    case 1:
                        autoPlayPolicy = 1;
                        break;
                    default:
                        autoPlayPolicy = 0;
                        break;
                }

                VideoOption.Builder buidler = new VideoOption.Builder();
                // Muting follows videoMute, so setVideoMute only takes effect if called before
                // registration. The SDK progress bar is turned off.
                VideoOption option = buidler.setAutoPlayPolicy(autoPlayPolicy)
                        .setAutoPlayMuted(videoMute)
                        .setNeedProgressBar(false).build();
                this.materialObj.bindMediaView(this.mediaView, option, new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoLoaded(int videoDuration) {
                        if (null != videoListener) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        if (null != videoListener) {
                            // Passes true only on the first start after construction. Later
                            // starts, such as replays, pass false.
                            videoListener.onVideoStartPlay(videoStartFlag);
                        }
                        videoStartFlag = false;

                    }

                    @Override
                    public void onVideoPause() {
                        if (null != videoListener) {
                            videoListener.onVideoPaused();
                        }
                    }

                    @Override
                    public void onVideoResume() {
                        if (null != videoListener) {
                            videoListener.onVideoContinuePlay();
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        if (null != videoListener) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (null != videoListener) {
                            // Falls back to code 0 and "onVideoError" when the SDK gives no error
                            // object.
                            int errorCode = 0;
                            String errorMsg = "onVideoError";
                            if (null != adError) {
                                errorCode = adError.getErrorCode();
                                errorMsg = adError.getErrorMsg();
                            }
                            videoListener.onVideoError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onVideoClicked() {
                        // A tap on the video is reported the same way as an ad click.
                        if (null != nativeInteractionListener) {
                            nativeInteractionListener.onClick(null);
                        }
                    }

                    @Override
                    public void onVideoStop() {

                    }
                });
            }
        } catch (Throwable e) {
            // Any failure is swallowed after printing, which can leave the ad bound only partly.
            e.printStackTrace();
        }
    }

    public final void setDownloadTouchListener(List<View> mustClickViews) {
        // Attached only for download-type ads that have at least one clickable view.
        if (isDownload() && (mustClickViews != null && mustClickViews.size() > 0)) {
            setTouchListeners(mustClickViews, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    return onDownloadTouch(v, motionEvent);
                }
            });
        }
    }

    public final void setTouchListeners(List<View> views, View.OnTouchListener listener) {
        // Null entries are skipped. Each view's existing touch listener is replaced.
        if (listener != null && views != null && views.size() > 0) {
            int length = views.size();
            for (int i = 0; i < length; i++) {
                View v = views.get(i);
                if (v != null) {
                    v.setOnTouchListener(listener);
                }
            }
        }
    }

    /** 下载中点击则暂停下载，其他状态交给视图自身的点击处理 */
    private boolean onDownloadTouch(View view, MotionEvent motionEvent) {
        // Returning true for every other event consumes the gesture, so the view's normal click
        // handling never runs. That is why, on release, a non-downloading state calls performClick
        // by hand and returns false. During an active download (code 1), release pauses the
        // download and consumes the event. With no material, every event is consumed and nothing
        // happens.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            if (null != materialObj) {
                int downloadStatus = getDownloadStatus();
                AdLogUtils.log("NativeClientDataEntity", "当前下载状态：" + downloadStatus);
                if (downloadStatus != 1) {
                    if (view != null) {
                        view.performClick();
                    }
                    return false;
                }
                materialObj.pauseAppDownload();
            }
        }
        return true;
    }

    @Override
    public void pauseAppDownload() {
        AdLogUtils.log("GdtNative", "pauseAppDownload");
        if (null != materialObj) {
            materialObj.pauseAppDownload();
        }
    }

    @Override
    public void resumeAppDownload() {
        AdLogUtils.log("GdtNative", "resumeAppDownload");
        if (null != materialObj) {
            materialObj.resumeAppDownload();
        }
    }

    @Override
    public void setDownloadListener(WfAppDownloadListener downloadListener) {
        // Reports the current state right away, so a listener set after the download has begun
        // still gets its status.
        this.downloadListener = downloadListener;
        updateDownloadState();
    }

    @Override
    public void resume() {
        if (null != materialObj) {
            materialObj.resume();
        }
    }

    @Override
    public String getAppName() {
        // Falls back from the compliance app name to the material title, and then to a fixed
        // default label when both are empty.
        String appName = "";
        if (null != getAppMiitInfo2()) {
            appName = getAppMiitInfo2().getAppName();
        }
        if (TextUtils.isEmpty(appName)) {
            if (null != materialObj) {
                appName = materialObj.getTitle();
            }
        }
        return TextUtils.isEmpty(appName) ? "精选推荐" : appName;
    }

    @Override
    public String getAppVersion() {
        if (null != getAppMiitInfo2()) {
            return getAppMiitInfo2().getVersionName();
        }
        return "";
    }

    @Override
    public String getAppSize() {
        if (null != getAppMiitInfo2()) {
            // The package size in bytes, as a decimal string.
            return String.valueOf(getAppMiitInfo2().getPackageSizeBytes());
        }
        return "";
    }

    @Override
    public String getPermissionUrl() {
        if (null != getAppMiitInfo2()) {
            return getAppMiitInfo2().getPermissionsUrl();
        }
        return "";
    }

    @Override
    public String getPrivacyUrl() {
        if (null != getAppMiitInfo2()) {
            return getAppMiitInfo2().getPrivacyAgreement();
        }
        return "";
    }

    @Override
    public String getDescriptionUrl() {
        if (null != getAppMiitInfo2()) {
            return getAppMiitInfo2().getDescriptionUrl();
        }
        return "";
    }

    @Override
    public String getAppIcon() {
        if (null != materialObj) {
            return materialObj.getIconUrl();
        }
        return null;
    }


    @Override
    public String getDeveloperName() {
        if (null != getAppMiitInfo2()) {
            return getAppMiitInfo2().getAuthorName();
        }
        return "";
    }

    @Override
    public boolean isLivingAD() {
        return false;
    }

    @Override
    public AdCoupon getAdCoupon() {
        return null;
    }

    @Override
    public String getLivingShopName() {
        return "";
    }

    @Override
    public AdLivingRoom getAdLivingRoom() {
        return null;
    }

    @Override
    public List<WifiImage> getImageList() {
        // Uses the SDK image list. When that list is empty or null, it uses the single main image
        // URL instead. Empty URLs are dropped by buildImage. Returns null without material.
        if (null != materialObj) {
            List<WifiImage> list = new ArrayList<>();
            List<String> imgList = materialObj.getImgList();
            if (imgList == null || imgList.size() <= 0) {//优先使用
                if (imgList == null) {
                    imgList = new ArrayList<>();
                }
                imgList.add(materialObj.getImgUrl());
            }
            for (int i = 0; i < imgList.size(); i++) {
                WifiImage image = buildImage(imgList.get(i));
                if (image != null) {
                    list.add(image);
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public int getImageMode() {
        if (null == materialObj) {
            return 0;
        }
        // 按素材类型和图片方向转换展示模式
        boolean isVerticalVideo;
        // A width or height of 0 counts as horizontal. For example, 720×1280 is vertical, so
        // pattern type 2 gives 7 and pattern type 1 or 4 gives 6. Pattern type 3 always gives 3,
        // and unknown types give 0.
        int pictureWidth = materialObj.getPictureWidth();
        int pictureHeight = materialObj.getPictureHeight();
        if (pictureWidth == 0 || pictureHeight == 0) {
            isVerticalVideo = false;
        } else {
            isVerticalVideo = pictureHeight > pictureWidth;
        }
        int adPatternType = materialObj.getAdPatternType();
        if (adPatternType == 4 || adPatternType == 1) {
            return isVerticalVideo ? 6 : 2;
        } else if (adPatternType == 3) {
            return 3;
        } else if (adPatternType == 2) {
            return isVerticalVideo ? 7 : 4;
        }
        return 0;
    }

    @Override
    public int getInteractionType() {
        // 4 marks an app ad; anything else, including missing material, gives -1.
        return materialObj != null && (materialObj.isAppAd()) ? 4 : -1;
    }

    @Override
    public ViewGroup getCustomViewGroup(Context mContext) {
        // A new container on each call; registerViewForInteraction accepts only this type.
        return new NativeAdContainer(mContext);
    }

    @Override
    public View renderShakeView(Context context, int adSceneId, View view, int width, int height, IWifiNative.NativeShakeViewListener nativeShakeViewListener) {
        // Size is applied only at creation, so later calls return the same view at its first size.
        if (null == shakeView) {
            shakeView = new WfShakeView(context, adSceneId);
            shakeView.setShakeViewSize(width, height);
        }

        return shakeView;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Adds the material's picture width and height under the video keys, starting a new map if
        // the base class returns none.
        Map<String, Object> mediaExtraInfo = super.getMediaExtraInfo();
        if (mediaExtraInfo == null) {
            mediaExtraInfo = new HashMap<>();
        }
        if (null != materialObj) {
            mediaExtraInfo.put("videoWidth", materialObj.getPictureWidth());
            mediaExtraInfo.put("videoHeight", materialObj.getPictureHeight());
        }
        return mediaExtraInfo;
    }

    public final WifiImage buildImage(String imageUrl) {
        // Null or empty URLs give null. Size and validity are set only when material is present.
        if (!TextUtils.isEmpty(imageUrl)) {
            WifiImage.Builder builder = new WifiImage.Builder();
            builder.setImageUrl(imageUrl);
            if (null != materialObj) {
                builder.setImageWidth(materialObj.getPictureWidth());
                builder.setImageHeight(materialObj.getPictureHeight());
                builder.setValid(true);
            }
            return builder.build();
        }
        return null;
    }
}
