package com.zennora.business.core.natives;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.base.AdBaseManager;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.splash.SplashParamsAdapter;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.core.strategy.cache.AdCacheManager;
import com.zennora.business.potocol.api.IWifiAdFilter;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.PreloadConfig;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.WfNativeLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads self-render native ads (ad type 2) through the scene's strategy, peeks them from the
 * scene's cache, and preloads them into it.
 */
public class NativeAdLoader extends AdBaseManager {
    private static final String TAG = "NativeAdLoader";
    private static final int AD_TYPE = 2;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IRequestParam buildParam(INativeParams params, int loadType) {
        return new SplashParamsAdapter.SplashParamsBuilder()
                .setContext(TCoreApp.sContext)
                .setActivity(params.getActivity())
                .setOriginRequestId(originalRequestId)
                .setOutRequestId(params.getReqId())
                .setChannelId(params.getChannelId())
                .setScene(params.getScene())
                .setAdSenseId(params.getAdSenseId())
                .setAdSenseType(AD_TYPE)
                .setOriginAdSenseType(params.getOriginAdSenseType())
                .setLoadType(loadType)
                .setTimeOut(params.getTimeOut() > 0 ? params.getTimeOut() : (long) AdConfigStatic.getAdRequestTimeOut(2))
                .setExtInfoMap(params.getExtInfo())
                .setImageSize(params.getImageWidth(), params.getImageHeight())
                .setExpressViewSize(params.getExpressViewWidth(), params.getExpressViewHeight())
                .setAdCount(Math.max(params.getAdCount(), 1))
                .setAutoPlayPolicy(params.getAutoPlayPolicy())
                .setExpandParam(params.getExpandParam())
                .setAdxTemplate(params.getAdxTemplate())
                .build();
    }

    /**
     * The loaded self-render ads wrapped for the caller; express and expired ads are left out.
     */
    private static List<IWifiNative> wrap(List<?> ads) {
        List<IWifiNative> result = new ArrayList<>();
        if (ads == null) {
            return result;
        }
        for (Object o : ads) {
            if (!(o instanceof IWifiNative) || o instanceof IWifiNativeExpress) {
                continue;
            }
            IWifiNative ad = (IWifiNative) o;
            if (!ad.isAdExpired()) {
                result.add(new NativeAdProxy(ad));
            }
        }
        return result;
    }

    public void loadNative(final INativeParams params, final WfNativeLoadListener listener) {
        if (params == null) {
            if (listener != null) {
                listener.onLoadFailed(String.valueOf(620), "NativeParam is null !");
            }
            return;
        }
        startTime = System.currentTimeMillis();
        AdEventReporter.reportAdTrigger(originalRequestId, params, AD_TYPE);
        AdStrategy2 strategy = getStrategy(params);
        if (strategy == null) {
            AdEventReporter.reportTriggerResult(originalRequestId, params, 0, 1, AD_TYPE);
            if (listener != null) {
                listener.onLoadFailed(String.valueOf(619), "未匹配到广告策略");
            }
            return;
        }
        AdEventReporter.reportTriggerResult(originalRequestId, params, 1, 0, AD_TYPE);
        AdEventReporter.reportAdRequest(originalRequestId, params, AD_TYPE);
        strategy.loadAd(buildParam(params, params.getLoadType()), new AdLoadCallBack() {
            @Override
            public void onCacheResult(AbstractAds abstractAds, int result) {
                AdEventReporter.reportMaterialCache(abstractAds, result);
            }

            @Override
            public void onSuccess(List list) {
                final List<IWifiNative> ads = wrap(list);
                if (ads.isEmpty()) {
                    onFail(String.valueOf(628), "no ad fill");
                    return;
                }
                AdEventReporter.reportAdRequestResult(originalRequestId, params, null, AD_TYPE, "0", startTime, 1);
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onLoad(ads);
                    }
                });
            }

            @Override
            public void onFail(final String code, final String msg) {
                AdEventReporter.reportAdRequestResult(originalRequestId, params, null, AD_TYPE, code, startTime, 0);
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onLoadFailed(code, msg);
                    }
                });
            }
        });
    }

    public List<IWifiNative> fetchNatives(INativeParams params) {
        return fetchFilteredNatives(params, null);
    }

    /**
     * The scene's cached ads the filter keeps, wrapped for the caller; null without params or a
     * strategy.
     */
    public List<IWifiNative> fetchFilteredNatives(INativeParams params, IWifiAdFilter filter) {
        if (params == null) {
            return null;
        }
        AdStrategy2 strategy = getStrategy(params);
        if (strategy == null) {
            return null;
        }
        return wrap(strategy.peekAds(buildParam(params, params.getLoadType()), filter));
    }

    /**
     * True when the scene's shared cache holds an ad that has not expired.
     */
    public boolean hasCache(String adSenseId) {
        if (TextUtils.isEmpty(adSenseId)) {
            return false;
        }
        for (AbstractAds ad : new AdCacheManager().getCachedAds(adSenseId)) {
            if (ad != null && !ad.isExpired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads ads only into the scene's cache (load type 2).
     */
    public void preloadNativeParams(INativeParams params) {
        if (params == null || AdConfigStatic.isSceneClosed(params.getAdSenseId())) {
            return;
        }
        AdStrategy2 strategy = getStrategy(params);
        if (strategy != null) {
            strategy.preLoadAd(buildParam(params, 2));
        }
    }

    /**
     * Preloads the scene of a preload config; express type goes into the request's expand params.
     */
    public void preloadNative(PreloadConfig config, int expressType) {
        if (config == null || TextUtils.isEmpty(config.adSceneId)) {
            return;
        }
        AdLogUtils.log(TAG, "preloadNative scene:" + config.adSceneId + " expressType:" + expressType);
        preloadNativeParams(NativePreloader.buildParams(config, expressType, AD_TYPE));
    }
}
