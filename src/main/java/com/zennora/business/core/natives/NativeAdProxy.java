/*
 * Wraps a native ad so that each IWifiNative call goes to the wrapped ad, or returns a default
 * when there is none, and adds event reporting and exposure tracking on top. The constructor reads
 * an exposure duration and a visibility threshold for this SDK type from AdConfigStatic.
 * registerViewForInteraction binds click handling and visibility observers to the container, wraps
 * the caller's interaction listener so each callback is posted to the main thread and reported
 * through AdEventReporter, and then hands everything to the wrapped ad. The inner ExposureTracker
 * gets the visibility callbacks, starts one countdown on the first show, and reports an effective
 * show once if the view is still visible when the countdown ends.
 */
package com.zennora.business.core.natives;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.base.BaseAdProxy;
import com.zennora.business.core.common.exposure.EmptyView;
import com.zennora.business.core.common.exposure.ViewExposureUtils;
import com.zennora.business.core.listener.AdActionListener;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.core.utils.ImageLoaderManager;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiAd;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.api.WifiPermission;
import com.zennora.business.potocol.api.shell.image.ImageLoadListener;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most overrides follow one pattern: forward to mWifiAd when it is non-null, otherwise return
 * null, 0, false or nothing, so callers must handle those defaults.
 */
public class NativeAdProxy extends BaseAdProxy<IWifiNative> implements IWifiNative {

    public static final String TAG = "INativeProxy";

    /**
     * Used as the Timer delay in milliseconds by ExposureTracker. It stays 0 when no config pair
     * is found, and then the countdown fires at once.
     */
    public int exposeTime = 0;
    /**
     * Passed as the percent argument to ViewExposureUtils when the container is observed. It stays
     * 0 without config.
     */
    public int exposeThreshold = 0;

    /**
     * One tracker per proxy, so its started and reported flags are shared by every
     * registerViewForInteraction call on this proxy.
     */
    public ExposureTracker exposureTracker = new ExposureTracker();

    public NativeAdProxy(IWifiNative ad) {
        super.mWifiAd = ad;
        // The SDK type is turned into a string because that is the key the config lookup takes.
        Pair<Integer, Integer> pair =
                AdConfigStatic.getAdEffectiveCondition(String.valueOf(getSdkType()));
        if (pair != null) {
            exposeTime = pair.first;
            exposeThreshold = pair.second;
            // Only the duration gets a fallback. For example, a pair of (0, 50) gives exposeTime
            // 600 and exposeThreshold 50, while (-1, 0) gives 600 and 0.
            if (exposeTime <= 0) {
                exposeTime = 600;
            }
        }
    }

    @Override
    public void destroy() {
        if (mWifiAd != null) {
            mWifiAd.destroy();
        }
    }

    @Override
    public AdCoupon getAdCoupon() {
        if (mWifiAd != null) {
            return mWifiAd.getAdCoupon();
        }
        return null;
    }

    @Override
    public AdLivingRoom getAdLivingRoom() {
        if (mWifiAd != null) {
            return mWifiAd.getAdLivingRoom();
        }
        return null;
    }

    @Override
    public String getAdLogo() {
        if (mWifiAd != null) {
            return mWifiAd.getAdLogo();
        }
        return null;
    }

    /**
     * Without a wrapped ad this defers to the interface's default implementation instead of
     * returning null.
     */
    @Override
    public String getAdsBlockedConfigWords(List<String> blockedWords) {
        if (mWifiAd != null) {
            return mWifiAd.getAdsBlockedConfigWords(blockedWords);
        }
        return IWifiNative.super.getAdsBlockedConfigWords(blockedWords);
    }

    @Override
    public String getAppIcon() {
        if (mWifiAd != null) {
            return mWifiAd.getAppIcon();
        }
        return null;
    }

    @Override
    public String getAppName() {
        if (mWifiAd != null) {
            return mWifiAd.getAppName();
        }
        return null;
    }

    @Override
    public String getAppSize() {
        if (mWifiAd != null) {
            return mWifiAd.getAppSize();
        }
        return null;
    }

    @Override
    public String getAppVersion() {
        if (mWifiAd != null) {
            return mWifiAd.getAppVersion();
        }
        return null;
    }

    @Override
    public int getClientAdLogoResId() {
        if (mWifiAd != null) {
            return mWifiAd.getClientAdLogoResId();
        }
        return 0;
    }

    @Override
    public String getButtonText() {
        if (mWifiAd != null) {
            return mWifiAd.getButtonText();
        }
        return null;
    }

    @Override
    public ViewGroup getCustomViewGroup(Context context) {
        if (mWifiAd != null) {
            return mWifiAd.getCustomViewGroup(context);
        }
        return null;
    }

    @Override
    public int getInteractionType() {
        if (mWifiAd != null) {
            return mWifiAd.getInteractionType();
        }
        return 0;
    }

    @Override
    public String getDescription() {
        if (mWifiAd != null) {
            return mWifiAd.getDescription();
        }
        return null;
    }

    @Override
    public String getDescriptionUrl() {
        if (mWifiAd != null) {
            return mWifiAd.getDescriptionUrl();
        }
        return null;
    }

    @Override
    public String getDeveloperName() {
        if (mWifiAd != null) {
            return mWifiAd.getDeveloperName();
        }
        return null;
    }

    @Override
    public int getDownloadStatus() {
        if (mWifiAd != null) {
            return mWifiAd.getDownloadStatus();
        }
        return 0;
    }

    @Override
    public String getDspName() {
        if (mWifiAd != null) {
            return mWifiAd.getDspName();
        }
        return null;
    }

    @Override
    public List<WifiImage> getImageList() {
        if (mWifiAd != null) {
            return mWifiAd.getImageList();
        }
        return null;
    }

    /**
     * Takes the URL of the first image only. It returns "" when there is no ad or the list is null
     * or empty, and it may return whatever the image itself holds, which can be null.
     */
    public String getImageUrl() {
        String url = "";
        if (mWifiAd == null) {
            return "";
        }
        List<WifiImage> images = mWifiAd.getImageList();
        if (images != null && images.size() > 0) {
            WifiImage image = images.get(0);
            if (image != null) {
                url = image.getImageUrl();
            }
        }
        return url;
    }

    @Override
    public int getImageMode() {
        if (mWifiAd != null) {
            return mWifiAd.getImageMode();
        }
        return 0;
    }

    /**
     * Unlike the other text getters, this returns an empty string rather than null when there is
     * no ad.
     */
    @Override
    public String getLivingShopName() {
        if (mWifiAd != null) {
            return mWifiAd.getLivingShopName();
        }
        return "";
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if (mWifiAd != null) {
            return mWifiAd.getMediaExtraInfo();
        }
        return null;
    }

    @Override
    public List<WifiPermission> getPermissionList() {
        if (mWifiAd != null) {
            return mWifiAd.getPermissionList();
        }
        return null;
    }

    @Override
    public String getPermissionUrl() {
        if (mWifiAd != null) {
            return mWifiAd.getPermissionUrl();
        }
        return null;
    }

    @Override
    public String getPrivacyUrl() {
        if (mWifiAd != null) {
            return mWifiAd.getPrivacyUrl();
        }
        return null;
    }

    @Override
    public int getRecommendCount() {
        if (mWifiAd != null) {
            return mWifiAd.getRecommendCount();
        }
        return 0;
    }

    /**
     * Fixed at 1 whatever the wrapped ad reports.
     */
    @Override
    public int getSlotType() {
        return 1;
    }

    @Override
    public String getTitle() {
        if (mWifiAd != null) {
            return mWifiAd.getTitle();
        }
        return null;
    }

    @Override
    public View getVideoView(Context context) {
        if (mWifiAd != null) {
            return mWifiAd.getVideoView(context);
        }
        return null;
    }

    /**
     * The exposeTime parameter shadows the field. The caller's value is what reaches the wrapped
     * ad, and the result is false without one.
     */
    @Override
    public boolean isAvailable(Context context, long exposeTime) {
        boolean isAvailable = false;
        if (mWifiAd != null) {
            isAvailable = mWifiAd.isAvailable(context, exposeTime);
        }
        return isAvailable;
    }

    @Override
    public boolean isLivingAD() {
        if (mWifiAd != null) {
            return mWifiAd.isLivingAD();
        }
        return false;
    }

    @Override
    public boolean isSlideOpen() {
        if (mWifiAd != null) {
            return mWifiAd.isSlideOpen();
        }
        return false;
    }

    @Override
    public boolean isVideo() {
        if (mWifiAd != null) {
            return mWifiAd.isVideo();
        }
        return false;
    }

    /**
     * Only reports the close event, and only for AbstractAds. The call is not forwarded to the
     * wrapped ad.
     */
    @Override
    public void notifyOnClose() {
        if (mWifiAd instanceof AbstractAds) {
            AdEventReporter.reportClose(((AbstractAds) mWifiAd));
        }
    }

    @Override
    public void pauseAppDownload() {
        if (mWifiAd != null) {
            mWifiAd.pauseAppDownload();
        }
    }

    /**
     * Starts loading the first image for non-video ads. Returns true only when a load was
     * requested, which is also the only case in which the listener later gets onPreloadSuccess or
     * onPreloadFailed. A false return means no callback will follow.
     */
    public boolean preloadMaterial(AdActionListener listener) {
        if (mWifiAd != null && !mWifiAd.isVideo()) {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderManager.getInstance().loadSource(TCoreApp.sContext, url, new ImageLoadListener() {
                    @Override
                    public void onSourceReady(Drawable resource) {
                        if (listener != null) {
                            // The image loader's callback thread is not assumed, so the result is
                            // moved onto the main thread before the listener sees it.
                            HandlerUtil.postMainHandlerTask(() -> {
                                if (listener != null) {
                                    listener.onPreloadSuccess();
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadClear(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed() {
                        if (listener != null) {
                            HandlerUtil.postMainHandlerTask(() -> {
                                if (listener != null) {
                                    listener.onPreloadFailed();
                                }
                            });
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params,
                                           NativeInteractionListener listener, List<View> closeViews,
                                           List<View> creativeViews, Map<String, Object> nativeExtraInfo) {
        AdLogUtils.log(TAG, "registerViewForInteraction viewGroup:" + container + " sdkType:" + getSdkType() + " title:" + getTitle() + " desc:" + getDescription());
        // Click and close views are bound before the exposure observers are attached, and both
        // steps run even when there is no wrapped ad.
        AdClickHandler.bindClickViews(container, clickViews, closeViews, creativeViews);
        // Both observers share exposureTracker: the empty view drives onShow and onHide, and the
        // supplementary observer drives the onSupplementary callbacks, all against the
        // exposeThreshold percent.
        ViewExposureUtils.obtainEmptyViewWithPercent(container, exposeThreshold, exposureTracker);
        ViewExposureUtils.observeSupplementaryWithPercent(container, exposeThreshold, exposureTracker);
        if (mWifiAd != null) {
            // The download and video listeners are set before delegating, so the wrapped ad
            // already has them when it registers its views.
            mWifiAd.setDownloadListener(getDownloadListener());
            mWifiAd.setVideoListener(getVideoListener());
            if (mWifiAd instanceof AbstractAds) {
                // The show trigger is reported at registration time, before any onShow callback
                // arrives.
                AdEventReporter.reportShowTrigger((AbstractAds) mWifiAd);
            }
            // The caller's listener is never given to the wrapped ad directly. This wrapper
            // forwards each event on the main thread and adds reporting afterwards.
            mWifiAd.registerViewForInteraction(container, clickViews, params, new NativeInteractionListener() {
                @Override
                public void onAdEvent(int type, Map extras) {
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onAdEvent(type, extras);
                            }
                        });
                    }
                }

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onClick(view);
                            }
                        });
                    }
                    // A click re-enables the download listener, so download progress is only
                    // relayed after the user has clicked.
                    if (getDownloadListener() != null) {
                        getDownloadListener().setEnabled(true);
                    }
                    // The click type is stored on the ad before reportClick, so the report carries
                    // the kind of view that was tapped.
                    if (mWifiAd instanceof AbstractAds) {
                        ((AbstractAds) mWifiAd).setClickBtnType(resolveClickBtnType(view));
                        AdEventReporter.reportClick(((AbstractAds) mWifiAd));
                    }
                }

                @Override
                public void onCreativeClick(View creativeView) {
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onCreativeClick(creativeView);
                            }
                        });
                    }
                    if (mWifiAd instanceof AbstractAds) {
                        ((AbstractAds) mWifiAd).setClickBtnType(resolveClickBtnType(creativeView));
                        AdEventReporter.reportClick(((AbstractAds) mWifiAd));
                    }
                }

                @Override
                public void onShow() {
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onShow();
                            }
                        });
                    }
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportShowCallback(((AbstractAds) mWifiAd));
                    }
                }

                @Override
                public void onShowFail(int errorCode, String msg) {
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onShowFail(errorCode, msg);
                            }
                        });
                    }
                    // Failure details are packed as the string errorCode + "__" + msg. For
                    // example, errorCode 5 and msg "timeout" give extMessage "5__timeout".
                    if (mWifiAd instanceof AbstractAds) {
                        HashMap<String, Object> extras = new HashMap<>();
                        extras.put("extCode", "3");
                        extras.put("extMessage", errorCode + "__" + msg);
                        AdEventReporter.reportNoShow(((AbstractAds) mWifiAd), extras, 1213);
                    }
                }

                // 2: one of the click views, 3: one of the creative views, 1: anything else
                private int resolveClickBtnType(View clickView) {
                    // Checks clickViews first, so a view that is in both lists counts as 2. A null
                    // view, or one in neither list, gives 1.
                    if (clickView != null) {
                        if (clickViews != null && clickViews.contains(clickView)) {
                            return 2;
                        }
                        if (creativeViews != null && creativeViews.contains(clickView)) {
                            return 3;
                        }
                    }
                    return 1;
                }
            }, closeViews, creativeViews, nativeExtraInfo);
        }
    }

    /**
     * Delegates with style 1 as the default.
     */
    @Override
    public View renderShakeView(Context context, View container, int w, int h, NativeShakeViewListener listener) {
        return renderShakeView(context, 1, container, w, h, listener);
    }

    @Override
    public View renderShakeView(Context context, int style, View container, int w, int h, NativeShakeViewListener listener) {
        if (mWifiAd != null) {
            return mWifiAd.renderShakeView(context, style, container, w, h, listener);
        }
        return null;
    }

    @Override
    public void resumeAppDownload() {
        if (mWifiAd != null) {
            mWifiAd.resumeAppDownload();
        }
    }

    @Override
    public void setClickType(int type) {
        if (mWifiAd != null) {
            mWifiAd.setClickType(type);
        }
    }

    @Override
    public void setExtraInfo(HashMap<String, Object> extraInfo) {
        // The extras are kept in the base proxy as well as passed down, so both layers see the
        // same map.
        super.setExtraInfo(extraInfo);
        if (mWifiAd != null) {
            mWifiAd.setExtraInfo(extraInfo);
        }
    }

    @Override
    public void setExpressView(View expressView) {
        if (mWifiAd != null) {
            mWifiAd.setExpressView(expressView);
        }
    }

    @Override
    public void setTemplateSwap(int templateSwap) {
        if (mWifiAd != null) {
            mWifiAd.setTemplateSwap(templateSwap);
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
        if (mWifiAd != null) {
            mWifiAd.setVideoMute(mute);
        }
    }

    @Override
    public View getVideoView(Context context, int style) {
        if (mWifiAd != null) {
            return mWifiAd.getVideoView(context, style);
        }
        return null;
    }

    /**
     * Returns the wrapped ad itself, which may be null.
     */
    @Override
    public IWifiNative getWifiNative() {
        return mWifiAd;
    }

    /**
     * Tracks whether the ad stays visible long enough to count as an effective show. The
     * visibility callbacks update shown, the first show starts a single timer, and when the timer
     * fires the show is reported only if shown is still true at that moment.
     */
    public class ExposureTracker implements EmptyView.ExposureCallback, ViewExposureUtils.SupplementaryListener {
        /**
         * Set on the first show and never cleared, so at most one countdown ever runs per tracker.
         * A view hidden when the timer fires is not checked again.
         */
        public AtomicBoolean started = new AtomicBoolean(false);
        public AtomicBoolean shown = new AtomicBoolean(false);
        /**
         * Ensures reportShowEffective is posted at most once.
         */
        public AtomicBoolean reported = new AtomicBoolean(false);
        /**
         * Returned from the supplementary callbacks and switched to false once the countdown ends,
         * which tells the supplementary observer the tracking window is over.
         */
        public AtomicBoolean supplementaryEnabled = new AtomicBoolean(true);

        public Timer timer;

        @Override
        public void onShow(View view) {
            AdLogUtils.log("ExposureCallBack", "onShow");
            shown.set(true);
            startExposureTimer();
        }

        @Override
        public void onHide(View view) {
            AdLogUtils.log("ExposureCallBack", "onHide");
            shown.set(false);
        }

        /**
         * Hiding only clears shown. A countdown already running keeps going and reads shown when
         * it fires.
         */
        @Override
        public boolean onSupplementaryHide(View view) {
            AdLogUtils.log("ExposureCallBack", "onSupplementaryHide");
            shown.set(false);
            return supplementaryEnabled.get();
        }

        @Override
        public boolean onSupplementaryShow(View view) {
            AdLogUtils.log("ExposureCallBack", "onSupplementaryShow");
            shown.set(true);
            startExposureTimer();
            return supplementaryEnabled.get();
        }

        /**
         * A one-pixel show is reported directly and does not affect shown or the countdown.
         */
        @Override
        public void onSupplementaryOnePixShow(View view) {
            AdLogUtils.log("ExposureCallBack", "onSupplementaryOnePixShow");
            if (mWifiAd instanceof AbstractAds) {
                AdEventReporter.reportOnePixShow(((AbstractAds) mWifiAd));
            }
        }

        /**
         * Runs on the Timer thread. The report itself is posted to the main thread.
         */
        private void reportExposure() {
            if (shown.get() && !reported.get()) {
                reported.set(true);
                HandlerUtil.postMainHandlerTask(this::reportDetailShow);
            }
        }

        /**
         * Repeated show callbacks return early here, so the countdown measures from the first
         * show. For example, with exposeTime 600 a show at 0 ms and again at 400 ms still fires at
         * 600 ms.
         */
        private void startExposureTimer() {
            if (started.get()) {
                return;
            }
            started.set(true);
            timer = new Timer();
            AdLogUtils.log(TAG, "开启曝光检测倒计时 exposeTime:" + exposeTime);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AdLogUtils.log(TAG, "曝光检测倒计时结束 isShow:" + shown.get());
                    // Ends supplementary tracking before the visibility check, whether or not the
                    // exposure is then reported.
                    supplementaryEnabled.set(false);
                    timer.cancel();
                    timer = null;
                    reportExposure();
                }
            }, exposeTime);
        }

        /**
         * Reports only when the wrapped ad is an AbstractAds, so other ad types never produce an
         * effective-show event.
         */
        private void reportDetailShow() {
            if (mWifiAd instanceof AbstractAds) {
                AdEventReporter.reportShowEffective(((AbstractAds) mWifiAd));
            }
        }
    }
}
