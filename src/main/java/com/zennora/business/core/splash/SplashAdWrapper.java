/*
 * Wraps a loaded splash ad so that its callbacks are logged, reported through AdEventReporter and
 * re-posted to the main thread before reaching the caller's listener, and sizes the splash
 * container before the ad is shown. setMultiInteractionListener converts an IWifiMulti listener
 * into a SplashInteractionListener and hands it to setSplashInteractionListener, which installs
 * the reporting proxy on the wrapped ad. The fullScreen flag and ISplashParams are read later,
 * when show() sizes the container and when the exposure callback starts cold-splash preloading, so
 * they must be set before those happen.
 */
package com.zennora.business.core.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.base.BaseAdProxy;
import com.zennora.business.core.preload.PreloadController;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.api.IWifiSplash;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.splash.ISplashParams;
import com.zennora.business.potocol.sdk.splash.SplashInteractionListener;

import java.util.HashMap;
import java.util.Map;

public class SplashAdWrapper extends BaseAdProxy<IWifiSplash> implements IWifiSplash {

    /**
     * Read lazily inside the exposure callback and the container sizing, so it may be set after
     * the listener but must be set before show() or exposure to take effect; while null, start-up
     * type 1 and max ratio 0.82 apply.
     */
    private ISplashParams params;
    /**
     * Checked only when sizing the container; true skips all size arithmetic and makes the
     * container height MATCH_PARENT.
     */
    private boolean fullScreen;
    /**
     * Non-null only after setMultiInteractionListener; render() does nothing while it is null.
     */
    private IWifiMulti.WifiMultiInteractionListener interactionListener;

    public SplashAdWrapper(IWifiSplash ad) {
        // Stores the ad in the field inherited from BaseAdProxy that every delegating method uses;
        // show() and getSplashView() call it without a null check, so a null ad makes those calls
        // throw.
        super.mWifiAd = ad;
    }

    @Override
    public void setMultiInteractionListener(Context context, IWifiMulti.WifiMultiInteractionListener wifiListener) {
        this.interactionListener = wifiListener;
        // These callbacks are reached through the proxy installed below, which already posts to
        // the main thread, so most events are posted a second time here before reaching
        // wifiListener.
        setSplashInteractionListener(new SplashInteractionListener() {
            @Override
            public void onExposure() {
                if (wifiListener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (wifiListener != null) {
                            wifiListener.onShow();
                        }
                    });
                }
            }

            @Override
            public void onClick() {
                if (wifiListener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (wifiListener != null) {
                            // The multi listener's click callback takes an argument that this
                            // adapter always passes as null.
                            wifiListener.onClick(null);
                        }
                    });
                }
            }

            @Override
            public void onSkip() {
                // Unlike the other callbacks, skip is forwarded directly with 0 instead of being
                // posted again; it still runs on the main thread because the proxy posted it.
                if (wifiListener != null) {
                    wifiListener.onSkip(0);
                }
            }

            @Override
            public void onDismiss() {
                if (wifiListener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (wifiListener != null) {
                            wifiListener.onClose();
                        }
                    });
                }
            }

            @Override
            public void showError(int errAdCode, String errMsg) {
                if (wifiListener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (wifiListener != null) {
                            wifiListener.onShowFail(errAdCode, errMsg);
                        }
                    });
                }
            }

            @Override
            public void onPresent() {
                if (wifiListener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (wifiListener != null) {
                            wifiListener.onPresent();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void setSplashInteractionListener(SplashInteractionListener splashListener) {
        // When no ad is wrapped, nothing is installed and the given listener is never called.
        if (mWifiAd != null) {
            mWifiAd.setSplashInteractionListener(new SplashInteractionListener() {

                @Override
                public void onExposure() {
                    AdLogUtils.log("Splash-proxy", "onExposure");
                    // Recording and reporting run before the caller's listener is posted, and
                    // whether or not one was given.
                    recordAdLinkExposure();
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportShowCallback((AbstractAds) mWifiAd);
                    }
                    if (splashListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (splashListener != null) {
                                splashListener.onExposure();
                            }
                        });
                    }
                    // Gathers the inputs for cold-splash preloading: the banner margin defaults to
                    // 0 and the adsense map to null when the ext info lacks them, while start-up
                    // type falls back to 1 only when no params were set at all.
                    int bannerMargin = 0;
                    Map adSenseTypeMap = null;
                    int startUpType;
                    if (params != null) {
                        startUpType = params.getStartUpType();
                        HashMap<String, Object> extInfo = params.getExtInfo();
                        if (extInfo != null) {
                            Object margin = extInfo.get("preload-banner-margin");
                            if (margin != null) {
                                // The value under this key must be an Integer; any other type
                                // makes this cast throw inside the exposure callback.
                                bannerMargin = (Integer) margin;
                            }
                            try {
                                Object adSenseType = extInfo.get("preload-adsense-type");
                                // Only a Map value is kept; any other type leaves adSenseTypeMap
                                // null.
                                if (adSenseType instanceof Map) {
                                    adSenseTypeMap = (Map) adSenseType;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        startUpType = 1;
                    }
                    // Runs on each exposure callback right after the caller's listener is posted,
                    // so preloading does not wait for that listener to run.
                    PreloadController.preloadColdSplashExposure(startUpType, bannerMargin, adSenseTypeMap);
                }

                @Override
                public void onClick() {
                    AdLogUtils.log("Splash-proxy", "onClick");
                    recordAdLinkClick();
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportClick((AbstractAds) mWifiAd);
                    }
                    if (splashListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (splashListener != null) {
                                splashListener.onClick();
                            }
                        });
                    }
                }

                @Override
                public void onSkip() {
                    AdLogUtils.log("Splash-proxy", "onSkip");
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportSkip((AbstractAds) mWifiAd);
                    }
                    if (splashListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (splashListener != null) {
                                splashListener.onSkip();
                            }
                        });
                    }
                }

                @Override
                public void onDismiss() {
                    AdLogUtils.log("Splash-proxy", "onDismiss");
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportClose((AbstractAds) mWifiAd);
                    }
                    if (splashListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (splashListener != null) {
                                splashListener.onDismiss();
                            }
                        });
                    }
                }

                @Override
                public void showError(int errAdCode, String errMsg) {
                    AdLogUtils.log("Splash-proxy", "showError");
                    if (mWifiAd instanceof AbstractAds) {
                        // Reports the failure with extCode "3" and an extMessage joining code and
                        // message with two underscores; code 5004 with message "timeout" gives
                        // "5004__timeout".
                        HashMap customParams = new HashMap<>();
                        customParams.put("extCode", "3");
                        customParams.put("extMessage", errAdCode + "__" + errMsg);
                        AdEventReporter.reportNoShow((AbstractAds) mWifiAd, customParams, 1213);
                    }
                    if (splashListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (splashListener != null) {
                                splashListener.showError(errAdCode, errMsg);
                            }
                        });
                    }
                }

                @Override
                public void onPresent() {
                    AdLogUtils.log("Splash-proxy", "onPresent");
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportEmpty((AbstractAds) mWifiAd);
                    }
                    if (splashListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (splashListener != null) {
                                splashListener.onPresent();
                            }
                        });
                    }
                }
            });
            // 将下载监听传给被代理的广告
            mWifiAd.setDownloadListener(getDownloadListener());
        }
    }

    @Override
    public void show(ViewGroup container) {
        AdLogUtils.log("Splash-proxy", "show container");
        // Sizing comes before the ad is shown so the container already has its final height when
        // the ad adds its view; both report calls follow the show call.
        adjustSplashContainerSize(container);
        mWifiAd.show(container);
        if (mWifiAd instanceof AbstractAds) {
            AdEventReporter.reportShowTrigger((AbstractAds) mWifiAd);
            AdEventReporter.reportShow((AbstractAds) mWifiAd);
        }
    }

    @Override
    public View getSplashView() {
        return mWifiAd.getSplashView();
    }

    public SplashAdWrapper setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public void setSplashParams(ISplashParams params) {
        this.params = params;
    }

    // 根据广告尺寸和屏幕高度调整开屏容器高度
    private void adjustSplashContainerSize(ViewGroup containerParent) {
        // With a null container there is nothing to size; show() still passes it on to the wrapped
        // ad.
        if (containerParent == null) {
            AdLogUtils.log("Splash-proxy", "adjustSplashContainerSize container is null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = containerParent.getLayoutParams();
        if (layoutParams == null) {
            // Fresh params are used only when the container has none, and are applied by
            // setLayoutParams at the end like the existing ones.
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        int height = 0;
        int realHeight = 0;
        AdLogUtils.log("Splash-proxy", " mFullScreen:" + fullScreen);
        if (fullScreen) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // The ad's own height is scaled only when getSdkType() returns 2 and the ad is an
            // AbstractAds; otherwise height stays 0 and the caps below decide alone.
            if (getSdkType() == 2) {
                try {
                    if (mWifiAd instanceof AbstractAds) {
                        int width = ((AbstractAds) mWifiAd).getWidth();
                        int srcHeight = ((AbstractAds) mWifiAd).getHeight();
                        // Scales the ad to screen width: ad width 1080, ad height 1920 and screen
                        // width 720 give ratio 1.5 and height 1280; a zero ad width gives ratio 0,
                        // so height stays 0.
                        float ratio = (width) * 1f / (DimenUtils.getScreenWidth(containerParent.getContext()));
                        if (ratio > 0) {
                            height = (int) (srcHeight / ratio);
                        }
                    }
                } catch (Exception e) {
                    // height stays 0
                }
            }
            AdLogUtils.log("Splash-proxy", " 11 height:" + height);
            float splashMaxSizeRatio = 0.82f;
            // A configured ratio replaces 0.82 only when it is above 0; zero or negative keeps the
            // default.
            if (params != null && params.getMaxContainerRatio() > 0) {
                splashMaxSizeRatio = params.getMaxContainerRatio();
            }
            // With a real screen height of 1600 and the default ratio, realHeight is 1312.
            realHeight = (int) (DimenUtils.getScreenRealHeight(containerParent.getContext()) * splashMaxSizeRatio);
            // When TCoreApp.isAdxSdkUsed() is true the height is held between 80% and 85% of the
            // real screen height: with 1600, anything up to 1280 (including 0) becomes 1280, 1300
            // is kept, and 1400 makes the container fill its parent.
            if (TCoreApp.isAdxSdkUsed()) {
                int adxMax = (int) (DimenUtils.getScreenRealHeight(containerParent.getContext()) * 0.80f);
                int adxMax1 = (int) (DimenUtils.getScreenRealHeight(containerParent.getContext()) * 0.85f);
                if (height <= adxMax) {
                    layoutParams.height = adxMax;
                } else if (height <= adxMax1) {
                    layoutParams.height = height;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else {
                // Otherwise a known height up to realHeight is used as is (1280 stays 1280 against
                // 1312), while a height of 0 or one above the cap becomes realHeight.
                if (height > 0 && height <= realHeight) {
                    layoutParams.height = height;
                } else {
                    layoutParams.height = realHeight;
                }
            }
            AdLogUtils.log("Splash-proxy", " 22 height:" + layoutParams.height);
        }
        containerParent.setLayoutParams(layoutParams);
    }

    @Override
    public View getExpressView(Context context) {
        return getSplashView();
    }

    @Override
    public int getSlotType() {
        // Fixed slot type reported for every splash wrapped here.
        return 2;
    }

    @Override
    public void render() {
        // Success is posted to the main thread only when a multi listener was set; no rendering
        // work happens here.
        if (interactionListener != null) {
            HandlerUtil.postMainHandlerTask(() -> {
                notifyRenderSuccess();
            });
        }
    }

    private void notifyRenderSuccess() {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    @Override
    public void show(ViewGroup container, Activity activity) {
        // The activity is not used; this behaves exactly like show(container).
        show(container);
    }

}
