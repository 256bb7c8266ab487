/*
 * Loads one splash ad through the ad strategy that the base manager resolves for the request. Each
 * load records an event and pulls preload settings from the request's ext info. It reports each
 * stage (load start, strategy result, request start, final result) under the inherited request id.
 * It then asks the strategy for ads and turns the first returned ad into a SplashAdWrapper for the
 * caller. The listener variant only hands the wrapper over, while the WfSplashAdListener variant
 * also attaches interaction callbacks and shows the ad when the activity and container allow it.
 * Every finished request, success or failure, tells PreloadController that the cold-splash request
 * has ended.
 */
package com.zennora.business.core.splash;

import android.view.View;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.base.AdBaseManager;
import com.zennora.business.core.preload.PreloadController;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfSplashAd;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.splash.ISplashParams;
import com.zennora.business.potocol.sdk.splash.WfSplashAdListener;
import com.zennora.business.potocol.sdk.splash.WfSplashLoadListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the inherited startTime, endTime and originalRequestId fields as per-call state, so each
 * load overwrites the timing values left by the previous one.
 */
public class SplashLoader extends AdBaseManager {

    /**
     * Load-only variant: on success the caller receives a SplashAdWrapper through onLoad and must
     * show it itself; no interaction listener is attached here.
     */
    public void loadSplashAd(final ISplashParams params, final WfSplashLoadListener listener) {
        // A null params object fails at once with code 620, before any event is recorded or
        // reported; the listener may be null, in which case the failure is silent.
        if (params == null) {
            if (listener != null) {
                listener.onLoadFailed(String.valueOf(620), "SplashParam is null !");
            }
            return;
        }

        recordEvent(2, params.getAdSenseId());

        // These values are captured as finals because the anonymous callback reads them later,
        // after this method may have returned.
        final int startUpType = params.getStartUpType();
        final Map preloadAdSenseTypeMap;
        final int preloadMargin;
        HashMap<String, Object> expandParams = params.getExtInfo();
        if (expandParams != null) {
            // A missing margin entry, or missing ext info, gives a margin of 0; a present entry
            // must be an Integer for the cast to succeed.
            Object preloadMarginObj = expandParams.get("preload-banner-margin");
            preloadMargin = preloadMarginObj!=null ? (Integer) preloadMarginObj : 0;

            Map tempMap = null;
            try {
                // Only a value that is a Map is kept; any other type, or an absent key, leaves the
                // preload adsense-type map null.
                Object obj = expandParams.get("preload-adsense-type");
                if (obj instanceof Map) {
                    tempMap = (Map) obj;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            preloadAdSenseTypeMap = tempMap;
        } else {
            preloadMargin = 0;
            preloadAdSenseTypeMap = null;
        }
        // startTime is passed into every later reportLoadResult call from the callback, so it must
        // be set before the strategy lookup and the request.
        startTime = System.currentTimeMillis();
        AdEventReporter.reportLoadStart(originalRequestId, params, 1);
        // When no strategy matches, the else branch fails with code 619 and reports a strategy
        // result of 0 with reason 201.
        AdStrategy2 strategy = getStrategy(params);
        if (strategy != null) {
            AdEventReporter.reportStrategyResult(originalRequestId, params, 1, 0, 1);
            endTime = System.currentTimeMillis();

            AdEventReporter.reportRequestStart(originalRequestId, params, 1);

            // The request is forced to adsense type 1, and its timeout is read from AdConfigStatic
            // for that same type.
            strategy.loadAd(new SplashParamsAdapter.SplashParamsBuilder()
                            .setContext(TCoreApp.sContext)
                            .setActivity(params.getActivity())
                            .setOriginRequestId(originalRequestId)
                            .setOutRequestId(params.getReqId())
                            .setChannelId(params.getChannelId())
                            .setScene(params.getScene())
                            .setAdSenseId(params.getAdSenseId())
                            .setAdSenseType(1)
                            .setOriginAdSenseType(params.getOriginAdSenseType())
                            .setLoadType(params.getLoadType())
                            .setStartUpType(params.getStartUpType())
                            .setImageSize(params.getImageWidth(), params.getImageHeight())
                            .setTimeOut(AdConfigStatic.getAdRequestTimeOut(1))
                            .setExtInfoMap(params.getExtInfo())
                            .build()
                    , new AdLoadCallBack() {
                        @Override
                        public void onCacheResult(AbstractAds ad, int adSense) {
                            AdEventReporter.reportCacheResult(ad, adSense);
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {
                            // The failure report carries no ad, a result flag of 0 and the given
                            // error code; onSuccess also routes its own rejections through here,
                            // so they are reported the same way.
                            AdEventReporter.reportLoadResult(originalRequestId, params, null, 0, errCode, startTime, 1);
                            if (listener != null) {
                                listener.onLoadFailed(errCode, errMsg);
                            }
                            // Every terminal path, success or failure, ends the cold-splash
                            // preload request with the same startUpType, margin and map that
                            // started it.
                            PreloadController.preloadColdSplashRequestEnd(startUpType, preloadMargin, preloadAdSenseTypeMap);
                        }

                        @Override
                        public void onSuccess(List ads) {
                            // Only the first element of the list is used; an empty or null list
                            // falls through to the code-628 failure.
                            if (ads != null && ads.size() != 0) {
                                WfSplashAd splashAd = null;
                                String adCode = "";
                                Object first = ads.get(0);
                                if (first instanceof WfSplashAd) {
                                    splashAd = (WfSplashAd) first;
                                } else if (first instanceof AbstractAds) {
                                    // An ad of the wrong concrete type is put back into the cache
                                    // under this adsense id rather than dropped, and its adCode is
                                    // kept for the error message.
                                    AbstractAds ad = (AbstractAds) first;
                                    adCode = ad.getAdCode();
                                    //返回缓存
                                    returnToCache(ad, params.getAdSenseId());
                                }
                                // splashAd stays null both for a non-splash AbstractAds and for an
                                // object of any other type; in the latter case adCode is still "",
                                // so the message ends with an empty code.
                                if (splashAd == null) {
                                    String errCode = String.valueOf(813);
                                    String errMsg = " 返回广告类型不匹配 adCode:" + adCode;
                                    onFail(errCode, errMsg);
                                    return;
                                }
                                // The success report is sent before the listener runs, so it is
                                // recorded even when the listener is null.
                                AdEventReporter.reportLoadResult(originalRequestId, params, splashAd, 1, "0", startTime, 1);
                                if (listener != null) {
                                    boolean isFullScreen = false;
                                    // The full-screen flag is read only for ads where isWifiSdk()
                                    // is false, and it comes from getExpandParam(), not from the
                                    // ext info used for the preload settings; any non-Boolean
                                    // value leaves it false.
                                    if (!splashAd.isWifiSdk()) {
                                        HashMap<String, Object> expandParam = params.getExpandParam();
                                        if (expandParam != null) {
                                            try {
                                                Object fullScreenTemp = expandParam.get("key_full_screen");
                                                if (fullScreenTemp instanceof Boolean) {
                                                    isFullScreen = (boolean) fullScreenTemp;
                                                }
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    SplashAdWrapper splashAdWrapper = new SplashAdWrapper(splashAd)
                                            .setFullScreen(isFullScreen);
                                    splashAdWrapper.setSplashParams(params);
                                    listener.onLoad(splashAdWrapper);
                                }
                                PreloadController.preloadColdSplashRequestEnd(startUpType, preloadMargin, preloadAdSenseTypeMap);
                            } else {
                                onFail(String.valueOf(628), "data is empty");
                            }
                        }
                    }
            );
            // The preload request starts only after loadAd has been called, and only when a
            // strategy was found.
            PreloadController.preloadColdSplashRequest(startUpType, preloadMargin, preloadAdSenseTypeMap);
        } else {
            if (listener != null) {
                listener.onLoadFailed(String.valueOf(619), "未匹配到广告策略");
            }
            AdEventReporter.reportStrategyResult(originalRequestId, params, 0, 201, 1);
        }
    }


    /**
     * Load-and-show variant: the listener receives both the load result and, through the wrapper,
     * the ad's interaction events, and the ad is shown automatically when possible.
     */
    public void loadSplashAd(final ISplashParams params, final WfSplashAdListener wfAdListener) {
        if (params == null) {
            if (wfAdListener != null) {
                wfAdListener.onLoadFailed(String.valueOf(620), "SplashParam is null !");
            }
            return;
        }
        recordEvent(2, params.getAdSenseId());

        final int startUpType = params.getStartUpType();
        final Map preloadAdSenseTypeMap;
        final int preloadMargin;
        HashMap<String, Object> expandParams = params.getExtInfo();
        if (expandParams != null) {
            Object preloadMarginObj = expandParams.get("preload-banner-margin");
            preloadMargin = preloadMarginObj!=null ? (Integer) preloadMarginObj : 0;

            Map tempMap = null;
            try {
                Object obj = expandParams.get("preload-adsense-type");
                if (obj instanceof Map) {
                    tempMap = (Map) obj;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            preloadAdSenseTypeMap = tempMap;
        } else {
            preloadMargin = 0;
            preloadAdSenseTypeMap = null;
        }
        startTime = System.currentTimeMillis();
        AdEventReporter.reportLoadStart(originalRequestId, params, 1);
        AdStrategy2 strategy = getStrategy(params);

        if (strategy != null) {
            AdEventReporter.reportStrategyResult(originalRequestId, params, 1, 0, 1);
            endTime = System.currentTimeMillis();

            AdEventReporter.reportRequestStart(originalRequestId, params, 1);

            // Unlike the other variant, this request also sets an ad count clamped to at least 1,
            // so a count of 0 or -2 becomes 1 while 3 stays 3.
            strategy.loadAd(new SplashParamsAdapter.SplashParamsBuilder()
                            .setContext(TCoreApp.sContext)
                            .setActivity(params.getActivity())
                            .setOriginRequestId(originalRequestId)
                            .setOutRequestId(params.getReqId())
                            .setChannelId(params.getChannelId())
                            .setScene(params.getScene())
                            .setAdSenseId(params.getAdSenseId())
                            .setAdSenseType(1)
                            .setOriginAdSenseType(params.getOriginAdSenseType())
                            .setLoadType(params.getLoadType())
                            .setStartUpType(params.getStartUpType())
                            .setImageSize(params.getImageWidth(), params.getImageHeight())
                            .setTimeOut(AdConfigStatic.getAdRequestTimeOut(1))
                            .setExtInfoMap(params.getExtInfo())
                            .setAdCount(Math.max(params.getAdCount(), 1))
                            .build()
                    , new AdLoadCallBack() {
                        @Override
                        public void onCacheResult(AbstractAds ad, int adSense) {
                            AdEventReporter.reportCacheResult(ad, adSense);
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {
                            // The failure handling matches the load-only variant, so preload end
                            // and reporting behave the same for both entry points.
                            AdEventReporter.reportLoadResult(originalRequestId, params, null, 0, errCode, startTime, 1);
                            if (wfAdListener != null) {
                                wfAdListener.onLoadFailed(errCode, errMsg);
                            }
                            PreloadController.preloadColdSplashRequestEnd(startUpType, preloadMargin, preloadAdSenseTypeMap);
                        }

                        @Override
                        public void onSuccess(List ads) {
                            if (null != ads && ads.size() != 0) {
                                WfSplashAd splashAd = null;
                                String adCode = "";
                                Object first = ads.get(0);
                                if (first instanceof WfSplashAd) {
                                    splashAd = (WfSplashAd) first;
                                } else if (first instanceof AbstractAds) {
                                    AbstractAds ad = (AbstractAds) first;
                                    adCode = ad.getAdCode();
                                    //返回缓存
                                    returnToCache(ad, params.getAdSenseId());
                                }
                                if (splashAd == null) {
                                    String errCode = String.valueOf(813);
                                    String errMsg = " 返回广告类型不匹配 adCode:" + adCode;
                                    onFail(errCode, errMsg);
                                    return;
                                }
                                // The full-screen rules are the same as in the load-only variant:
                                // only non-wifi SDK ads, only a Boolean value under
                                // key_full_screen.
                                boolean isFullScreen = false;
                                if (!splashAd.isWifiSdk()) {
                                    HashMap<String, Object> expandParam = params.getExpandParam();
                                    if (expandParam != null) {
                                        try {
                                            Object fullScreenTemp = expandParam.get("key_full_screen");
                                            if (fullScreenTemp instanceof Boolean) {
                                                isFullScreen = (boolean) fullScreenTemp;
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                SplashAdWrapper splashAdWrapper = new SplashAdWrapper(splashAd)
                                        .setFullScreen(isFullScreen);
                                splashAdWrapper.setSplashParams(params);
                                // The interaction listener is attached before onLoad is called, so
                                // the caller already receives a wrapper wired to its callbacks.
                                splashAdWrapper.setSplashInteractionListener(wfAdListener);
                                // Here the success report comes after the wrapper is built but
                                // still before onLoad; it is sent even when the listener is null.
                                AdEventReporter.reportLoadResult(originalRequestId, params, splashAd, 1, "0", startTime, 1);
                                if (wfAdListener != null) {
                                    wfAdListener.onLoad(splashAdWrapper);
                                }
                                // The preload request is ended before the show checks, so an ad
                                // that is loaded but never shown still closes the preload cycle.
                                PreloadController.preloadColdSplashRequestEnd(startUpType, preloadMargin, preloadAdSenseTypeMap);

                                // A missing or destroyed activity skips showing: event 1211 is
                                // reported with extCode "1", and onLoad has already been
                                // delivered.
                                if (null == params.getActivity() || params.getActivity().isDestroyed()) {
                                    HashMap<String, Object> extroInfo = new HashMap<>();
                                    extroInfo.put("extCode", "1");
                                    AdEventReporter.reportAdEvent(splashAd, extroInfo, 1211);
                                    return;
                                }
                                // The container must exist and be VISIBLE; a null, GONE or
                                // INVISIBLE container reports event 1212 with extCode "2" and
                                // skips showing.
                                if (params.getContainer() == null
                                        || params.getContainer().getVisibility() == View.GONE
                                        || params.getContainer().getVisibility() == View.INVISIBLE) {
                                    HashMap<String, Object> extroInfo = new HashMap<>();
                                    extroInfo.put("extCode", "2");
                                    AdEventReporter.reportAdEvent(splashAd, extroInfo, 1212);
                                    return;
                                }
                                // The wrapper is shown only after both checks pass, into the
                                // container supplied by the caller.
                                splashAdWrapper.show(params.getContainer());
                            } else {
                                onFail(String.valueOf(628), "data is empty");
                            }
                        }
                    }
            );
            // As in the other variant, the preload request starts right after loadAd is called.
            PreloadController.preloadColdSplashRequest(startUpType, preloadMargin, preloadAdSenseTypeMap);
        } else {
            // This variant reports the no-strategy failure to the listener as code 201 and records
            // reason 1 in the strategy result, where the load-only variant uses 619 and 201.
            if (wfAdListener != null) {
                wfAdListener.onLoadFailed(String.valueOf(201), "未匹配到广告策略");
            }
            AdEventReporter.reportStrategyResult(originalRequestId, params, 0, 1, 1);
        }
    }
}
