/*
 * Loads interstitial ads for a code slot (ad type 3). It validates the params, reports trigger and
 * request events, picks a strategy, builds request params and hands them to the strategy's load.
 * The strategy's callback turns the first returned ad into an interstitial object, either a proxy
 * around an express ad or a wrapper around a native ad. It delivers that object to the caller's
 * listener, or reports a failure and passes it on. startTime and originalRequestId come from the
 * base class and are passed to the reports of the load.
 */
package com.zennora.business.core.interstitial;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.base.AdBaseManager;
import com.zennora.business.core.listener.AdActionListener;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.splash.SplashParamsAdapter;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.interstitial.IInterstitialParams;
import com.zennora.business.potocol.sdk.interstitial.WfInterstitialLoadListener;

import java.util.List;

/**
 * <pre>
 *     desc   : 代码位级上层插屏广告管理器
 * </pre>
 */

public class InterstitialManager2 extends AdBaseManager {

    //频次控制
    public final static String FREQUENCY_KEY = "frequency";
    //上一次展示插屏来源
    public final static String LAST_SHOW_SOURCE_KEY = "last-show-source";
    //上次展示插屏时间
    public final static String LAST_SHOW_TIME_KEY = "last-show-time";

    public InterstitialManager2() {
        listener = new InterstitialInsertView();
    }

    public void loadInterstitial(IInterstitialParams params, final WfInterstitialLoadListener loadListener) {
        // A null params object fails with code 620 before any event is reported.
        if (params == null) {
            if (null != loadListener) {
                loadListener.onLoadFailed(String.valueOf(620), "SplashParam is null !");
            }
            return;
        }
        // 3：插屏广告位类型
        recordEvent(3, params.getAdSenseId());
        // The time is taken before strategy lookup and is later passed as the start time of the
        // request result report.
        startTime = System.currentTimeMillis();
        AdEventReporter.reportAdTrigger(originalRequestId, params, 3);
        final AdStrategy2 strategy = getStrategy(params);
        // When no strategy matches, the load fails with 619, and the trigger result is reported
        // with status 0 and reason 201.
        if (strategy == null) {
            if (null != loadListener) {
                loadListener.onLoadFailed(String.valueOf(619), "未匹配到广告策略");
            }
            AdEventReporter.reportTriggerResult(originalRequestId, params, 0, 201, 3);
            return;
        }
        // A matched strategy reports the trigger result with status 1 and reason 0 before the
        // request report.
        AdEventReporter.reportTriggerResult(originalRequestId, params, 1, 0, 3);
        endTime = System.currentTimeMillis();
        AdEventReporter.reportAdRequest(originalRequestId, params, 3);
        // The ad type is fixed to 3 and the timeout comes from config for that type; the ad count
        // is clamped to at least 1, e.g. a requested 0 becomes 1.
        SplashParamsAdapter splashParams = new SplashParamsAdapter.SplashParamsBuilder(
        ).setContext(TCoreApp.sContext)
                .setActivity(params.getActivity())
                .setOriginRequestId(originalRequestId)
                .setOutRequestId(params.getReqId())
                .setChannelId(params.getChannelId())
                .setScene(params.getScene())
                .setAdSenseId(params.getAdSenseId())
                .setImageSize(params.getImageWidth(), params.getImageHeight())
                .setExpressViewSize(params.getExpressViewWidth(), params.getExpressViewHeight())
                .setAdSenseType(3)
                .setOriginAdSenseType(params.getOriginAdSenseType())
                .setLoadType(params.getLoadType())
                .setTimeOut(AdConfigStatic.getAdRequestTimeOut(3))
                .setExtInfoMap(params.getExtInfo())
                .setAdCount(Math.max(params.getAdCount(), 1))
                .setAutoPlayPolicy(1)
                .setAdxTemplate(params.getAdxTemplate())
                .build();
        AdLogUtils.log("InterstitialManager", "timeOut : " + splashParams.getTimeOut());
        strategy.load(splashParams, new AdLoadCallBack() {
            @Override
            public void onSuccess(List list) {
                // An empty or null result goes through onFail with code 628, so it gets the same
                // failure report as a strategy failure.
                if (list == null || list.size() == 0) {
                    onFail(String.valueOf(628), "no ad fill");
                } else {
                    IWifiInterstitialExpress splashExpress = null;
                    boolean preloadMaterial = false;
                    // Only the first item is used; any others in the list are ignored.
                    Object o = list.get(0);
                    if (o instanceof IWifiInterstitialExpress) {
                        // The express ad is wrapped in a proxy that also receives this manager.
                        splashExpress = new InterstitialExpressProxy((IWifiInterstitialExpress) o, InterstitialManager2.this);
                    } else if (o instanceof IWifiNative) {
                        final NativeInterstitialExpress nativeExpress = new NativeInterstitialExpress((IWifiNative) o);
                        splashExpress = nativeExpress;
                        // When this returns true, delivery waits for the preload callbacks.
                        // Success and failure both deliver the same wrapper, so a failed preload
                        // still yields an ad.
                        preloadMaterial = nativeExpress.preloadMaterial(new AdActionListener() {

                            @Override
                            public void onPreloadSuccess() {
                                if (null != loadListener) {
                                    loadListener.onLoad(nativeExpress);
                                }
                            }

                            @Override
                            public void onPreloadFailed() {
                                if (null != loadListener) {
                                    loadListener.onLoad(nativeExpress);
                                }
                            }
                        });
                    } else {
                        // An item of unknown type is returned to the cache; with no wrapper set,
                        // the load then ends in failure 813.
                        if (o instanceof AbstractAds) {
                            returnToCache((AbstractAds) o, params.getAdSenseId());
                        }
                    }
                    if (splashExpress == null) {
                        onFail(String.valueOf(813), "返回广告类型不匹配");
                    } else {
                        AbstractAds abstractAds = null;
                        if (o instanceof AbstractAds) {
                            abstractAds = (AbstractAds) o;
                        }
                        // Success is reported before delivery; the ad argument is null when the
                        // item isn't an AbstractAds.
                        AdEventReporter.reportAdRequestResult(originalRequestId, params, abstractAds, 1, "", startTime, 3);
                        // Delivery is skipped here while a preload is pending, so the listener
                        // isn't called from both places.
                        if (!preloadMaterial) {
                            if (null != loadListener) {
                                loadListener.onLoad(splashExpress);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String erroCode, String errorMessage) {
                // Failures are reported with no ad and the error code, then passed to the listener
                // unchanged.
                AdEventReporter.reportAdRequestResult(originalRequestId, params, null, 0, erroCode, startTime, 3);
                if (null != loadListener) {
                    loadListener.onLoadFailed(erroCode, errorMessage);
                }
            }

            @Override
            public void onCacheResult(AbstractAds ads, int cacheExpressSize) {
                // Cache results are only reported; the load listener isn't called.
                AdEventReporter.reportMaterialCache(ads, cacheExpressSize);
            }
        });
    }

}
