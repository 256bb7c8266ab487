/*
 * Loads a multi-style ad for one request and returns an IWifiMulti. load first validates the
 * params. For a loadType of 1, it either returns a preloaded ad or parks the caller's listener
 * while a preload for the same ad sense is running. Otherwise it reports the trigger, picks a
 * strategy, reports the request and asks the strategy to load with an adType of 8. createMulti
 * wraps the first returned ad according to its interface. The result or failure reaches the caller
 * through the same callback that reports the request result.
 */
package com.zennora.business.core.multi;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.base.AdBaseManager;
import com.zennora.business.core.draw.DrawWrapper;
import com.zennora.business.core.interstitial.InterstitialExpressProxy;
import com.zennora.business.core.interstitial.InterstitialInsertView;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.natives.express.WrappedNativeExpress;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.reward.RewardAdWrapper;
import com.zennora.business.core.reward.RewardInsertView;
import com.zennora.business.core.splash.SplashAdWrapper;
import com.zennora.business.core.splash.SplashParamsAdapter;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.potocol.api.IWifiAd;
import com.zennora.business.potocol.api.IWifiDraw;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.api.IWifiSplash;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.multi.IMultiParams;
import com.zennora.business.potocol.sdk.multi.WfMultiLoadListener;

import java.util.List;

/**
 * 多样式广告管理器，支持多样式模版广告的加载(DRAW、INSPIRE、SPLASH、INTERACTION)
 */
public class MultiManager extends AdBaseManager {

    public static final String TAG = "MultiManager";

    /**
     * Set to 8 in load before the strategy runs, and used for the ad sense type and the timeout.
     * initHelper takes its own parameter of the same name and leaves this field unchanged.
     */
    public int adType;

    /**
     * Installs an insert-view helper as the inherited listener: a reward view for 5, an
     * interstitial view for 3. Any other value leaves the listener as it was.
     */
    private void initHelper(int adType) {
        if (adType == 5) {
            this.listener = new RewardInsertView();
        } else if (adType == 3) {
            this.listener = new InterstitialInsertView();
        }
    }

    public void load(IMultiParams params, WfMultiLoadListener loadListener) {
        // Null params fail at once with 620, before any report or timing.
        if (params == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed(String.valueOf(620), "MultiParam is null !");
            }
            return;
        }

        // 判断是否存在预加载
        if (params.getLoadType() == 1) {
            String adSense = params.getAdSenseId();
            // A ready preloaded ad for this ad sense is returned without a new request or any
            // report.
            IWifiMulti preloadWifiMulti = PreloadMultiManager.getPreloadWifiMulti(adSense, true);
            if (preloadWifiMulti != null) {
                if (loadListener != null) {
                    AdLogUtils.log(TAG, "存在预加载的广告直接返回");
                    loadListener.onLoad(preloadWifiMulti);
                }
                return;
            }
            // The listener is parked only if none is stored yet and a preload is running. A later
            // caller in that state, or any caller when no preload runs, goes on to make its own
            // request.
            if (PreloadMultiManager.getRealtimeLoadListener(adSense, false) == null) {
                AdLogUtils.log(TAG, "未保存过实时请求的回调监听");
                if (PreloadMultiManager.isPreloading(adSense)) {
                    // 请求广告存在预加载 保存实时请求的回调监听
                    AdLogUtils.log(TAG, "正在预加载 保存事实请求监听");
                    PreloadMultiManager.saveRealtimeLoadListener(adSense, loadListener);
                    return;
                }
            } else {
                AdLogUtils.log(TAG, "保存过实时请求的回调监听 不拦截请求");
            }
        }
        // 发起自身的请求 才记录开始时间
        startTime = System.currentTimeMillis();
        // 回传广告触发事件
        AdEventReporter.reportAdTrigger(originalRequestId, params, 8);

        // 匹配对应广告源
        AdStrategy2 strategy = getStrategy(params);
        // With no strategy, the caller gets 619 and a failed trigger result is reported; no
        // request event follows.
        if (strategy == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed(String.valueOf(619), "未匹配到广告策略");
            }
            // 回传广告触发失败事件
            AdEventReporter.reportTriggerResult(originalRequestId, params, 0, 1, 8);
            return;
        }
        // 回传广告触发成功事件
        AdEventReporter.reportTriggerResult(originalRequestId, params, 1, 0, 8);

        // endTime is taken after strategy matching and the trigger result report.
        endTime = System.currentTimeMillis();
        // 回传请求开始
        AdEventReporter.reportAdRequest(originalRequestId, params, 8);

        // 根据广告大类进行下一步的配置
        adType = 8;
        // The builder copies the caller's params. The ad count is clamped to at least 1, so a
        // count of 0 or -2 asks for 1 ad, while 3 stays 3.
        strategy.loadAd(new SplashParamsAdapter.SplashParamsBuilder()
                .setContext(TCoreApp.sContext)
                .setActivity(params.getActivity())
                .setOriginRequestId(originalRequestId)
                .setOutRequestId(params.getReqId())
                .setChannelId(params.getChannelId())
                .setScene(params.getScene())
                .setAdSenseId(params.getAdSenseId())
                .setAdSenseType(adType)
                .setOriginAdSenseType(params.getOriginAdSenseType())
                .setLoadType(params.getLoadType())
                .setTimeOut(AdConfigStatic.getAdRequestTimeOut(adType))
                .setExtInfoMap(params.getExtInfo())
                .setExpressViewSize(params.getExpressViewWidth(), params.getExpressViewHeight())
                .setAdCount(Math.max(params.getAdCount(), 1))
                .setExpandParam(params.getExpandParam())
                .setAdxTemplate(params.getAdxTemplate())
                .setAutoPlayPolicy(params.getAutoPlayPolicy())
                .build(), new AdLoadCallBack() {
            @Override
            public void onSuccess(List list) {
                // A null or empty list goes through this callback's own onFail with code 628, so
                // it is reported and forwarded like any other failure.
                if (list == null || list.size() == 0) {
                    onFail(String.valueOf(628), "no ad fill");
                    return;
                }
                // 数据处理回传
                IWifiMulti iWifiMulti = createMulti(params, list);
                // When the first ad matches no known interface, it is passed to returnToCache for
                // this ad sense before the failure is reported.
                if (iWifiMulti == null) {
                    Object o = list.get(0);
                    if (o instanceof AbstractAds) {
                        returnToCache((AbstractAds) o, params.getAdSenseId());
                    }
                    onFail(String.valueOf(628), "返回广告类型不匹配");
                    return;
                }
                // Success is reported before the caller is told, and only when createMulti built a
                // wrapper.
                AdEventReporter.reportAdRequestResult(originalRequestId, params, null, 1, "0", startTime, 8);
                if (loadListener != null) {
                    loadListener.onLoad(iWifiMulti);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                AdEventReporter.reportAdRequestResult(originalRequestId, params, null, 0, code, startTime, 8);
                if (loadListener != null) {
                    loadListener.onLoadFailed(code, msg);
                }
            }

            @Override
            public void onCacheResult(AbstractAds iWifiNative, int materialType) {
                AdEventReporter.reportMaterialCache(iWifiNative, materialType);
            }
        });
    }

    /**
     * 请求结果处理
     * 1、模版Draw处理
     * 2、模版Splash处理
     * 3、模版Insert处理
     * 4、模版Reward处理
     * 5、模版Interaction处理
     * 6、自渲染Interaction处理
     */
    private IWifiMulti createMulti(IMultiParams params, List<IWifiAd> list) {
        // Only the first element is inspected. The checks run in order, so an ad that implements
        // several interfaces takes the first match, and the express check comes before the plain
        // native check.
        IWifiMulti nativeProxy = null;
        if (list != null && list.size() > 0) {
            IWifiAd iWifiAd = list.get(0);
            if (iWifiAd instanceof IWifiDraw) {
                nativeProxy = new DrawWrapper((IWifiDraw) iWifiAd);
            } else if (iWifiAd instanceof IWifiSplash) {
                nativeProxy = new SplashAdWrapper((IWifiSplash) iWifiAd);
            } else if (iWifiAd instanceof IWifiInterstitialExpress) {
                // Interstitial and reward wrappers receive this manager after initHelper has set
                // the matching insert-view listener.
                initHelper(3);
                nativeProxy = new InterstitialExpressProxy((IWifiInterstitialExpress) iWifiAd, this);
            } else if (iWifiAd instanceof IWifiReward) {
                initHelper(5);
                nativeProxy = new RewardAdWrapper((IWifiReward) iWifiAd, this);
            } else if (iWifiAd instanceof IWifiNativeExpress) {
                // 模版Interaction的处理
                nativeProxy = new MultiExpressAdapter(params, new WrappedNativeExpress((IWifiNativeExpress) iWifiAd));
            } else if (iWifiAd instanceof IWifiNative) {
                // 自渲染Interaction
                nativeProxy = new MultiExpressAdapter(params, new NativeAdProxy((IWifiNative) iWifiAd));
            }
        }
        // Null when the list is empty or the first ad matches none of the six checks.
        return nativeProxy;
    }

}
