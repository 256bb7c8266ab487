/*
 * Loads one Baidu splash ad through the SDK and relays its lifecycle events to the rest of the ad
 * framework. loadSplash builds a SplashAd with request extras, attaches an anonymous listener,
 * stamps requestStartTime and then calls load. onADLoaded records the SDK round-trip time and
 * passes the single ad to onAdLoadSuc. Later exposure, click, skip, dismiss and error events go to
 * the interaction listener of the wrapper made by getAdWrapper. Cache events report timing and a
 * 1/0 result through callBack. setEcpm and getMoreInfoFromAd copy price level and request id from
 * the SDK ad onto a waterfall entry.
 */
package com.zennora.business.component.bd.loader;

import android.content.Context;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.zennora.business.component.bd.BdAdDataCollector;
import com.zennora.business.component.bd.core.BdSplashAd;
import com.zennora.business.potocol.api.core.ISdkSplashAdLoader;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.BaseAdLoader;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.Collections;
import java.util.List;

public class BaiduSplashLoader extends BaseAdLoader<SplashAd> implements ISdkSplashAdLoader {

    public final String tag = BaiduSplashLoader.class.getSimpleName();
    public SplashAd splashAd; // 百度开屏广告
    /**
     * Replaced on every getAdWrapper call; the SDK listener reads this field at event time, so
     * events reach only the most recently created wrapper.
     */
    public BdSplashAd adWrapper;
    /**
     * Set by onADLoaded; until then onAdCacheFailed does nothing.
     */
    public boolean loaded = false;
    /**
     * Epoch milliseconds; loadedTime is read again in onAdCacheSuccess to measure how long
     * material caching took after the load.
     */
    public long requestStartTime = 0L, loadedTime;

    public BaiduSplashLoader(Context context, ISdkRequestParam mRequestParam, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
        this.mRequestParam = mRequestParam;
    }

    @Override
    public void catchSensitive(List<AbstractAds> waterfallList, List<SplashAd> levelWaterfallList, String errMsg) {
        // Reports only when the strategy asks to catch material and both lists are non-empty; only
        // the first entry of each list is sent.
        if (adStrategy != null && adStrategy.isCatchMaterial()) {
            if (waterfallList != null && waterfallList.size() > 0
                    && levelWaterfallList != null && levelWaterfallList.size() > 0) {
                BdAdDataCollector.reportSplashTraffic(waterfallList.get(0), levelWaterfallList.get(0), errMsg);
            }
        }
    }

    @Override
    public AbstractAds getAdWrapper() {
        // Builds a fresh wrapper each time and keeps it, so the listener callbacks below forward
        // to this instance.
        adWrapper = new BdSplashAd(context);
        return adWrapper;
    }

    @Override
    public void loadSplash(final String adCode, final List<AdLevel> waterfallList) {
        AdLogUtils.log(tag, "BdSplashLoader load splash start");
        // When the context is null and a callback exists, error code 0 is reported and no SDK
        // request is made.
        if (null == context && null != callBack) {
            super.onError(String.valueOf(0), "context is null", callBack);
            return;
        }
        // Set before the SplashAd is constructed so the setting is in place for this request.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        // The anonymous listener reads loader fields (loaded, loadedTime, adWrapper) when each
        // event fires, not when it is registered.
        splashAd = new SplashAd(context, adStrategy.getAdCode(), new RequestParameters.Builder()  // 设置广告获取的相关参数
                .addExtra("fetchAd", "false")
                .addExtra("displayDownloadInfo", "true")     // 设置是否展示下载类广告的详细信息
                .addExtra("timeout", String.valueOf(mRequestParam.getRequestParams().getTimeOut()))  // 设置request 超时时间
                .build(), new SplashInteractionListener() {

            @Override
            public void onADLoaded() {
                loadedTime = System.currentTimeMillis();
                // Example: requestStartTime 1000 and loadedTime 1450 give an SDK request time of
                // 450 ms.
                mSdkRequestTime = loadedTime - requestStartTime;
                loaded = true;
                AdLogUtils.log(tag, "BdSplashLoader load SplashAd onADLoaded：");
                // The SDK ad is wrapped in a one-element list because the base loader handles a
                // list of ads.
                onAdLoadSuc(Collections.singletonList(splashAd), adCode, waterfallList);
            }

            @Override
            public void onAdFailed(String s) {
                AdLogUtils.log(tag, "BdSplashLoader load SplashAd onAdFailed：" + s);
                if (null != callBack) {
                    // Load failures are reported with code 22, separate from the code 0 used for a
                    // missing context.
                    BaiduSplashLoader.super.onError(String.valueOf(22), s, callBack);
                }
                if (adWrapper != null && adWrapper.getSplashInteractionListener() != null) {
                    // The show error is raised only if the wrapper was already shown; failures
                    // before showing reach the caller only through onError.
                    if (adWrapper.isShowed()) {
                        adWrapper.getSplashInteractionListener().showError(0, "onAdFailed msg:" + s);
                    }
                }
            }

            @Override
            public void onAdDismissed() {
                AdLogUtils.log(tag, "BdSplashLoader load SplashAd onAdDismiss");
                if (adWrapper != null && adWrapper.getSplashInteractionListener() != null) {
                    adWrapper.getSplashInteractionListener().onDismiss();
                }
            }

            @Override
            public void onLpClosed() {
                AdLogUtils.log(tag, "BdSplashLoader load SplashAd onLpClosed");
            }

            @Override
            public void onAdExposed() {
                AdLogUtils.log(tag, "BdSplashLoader load splash onAdExposed");
                if (adWrapper != null && adWrapper.getSplashInteractionListener() != null) {
                    adWrapper.getSplashInteractionListener().onExposure();
                }
            }

            @Override
            public void onAdCacheSuccess() {
                AdLogUtils.log(tag, "BdSplashLoader load SplashAd onAdCacheSuccess");
                // Example: loaded at 1450 and cached at 1600 gives a material cache time of 150
                // ms.
                setMaterialCacheTime(System.currentTimeMillis() - loadedTime);
                if (adWrapper != null) {
                    adWrapper.notifyCacheSuccess();
                }
                if (callBack != null) {
                    // Result 1 marks cache success; onAdCacheFailed sends 0 for the same wrapper.
                    callBack.onCacheResult(adWrapper, 1);
                }
            }

            @Override
            public void onAdCacheFailed() {
                AdLogUtils.log(tag, "BdSplashLoader load SplashAd onAdCacheFailed");
                // Cache failures before a successful load are ignored, so no show error or cache
                // result is sent for them.
                if (loaded) {
                    if (adWrapper != null && adWrapper.getSplashInteractionListener() != null) {
                        adWrapper.getSplashInteractionListener().showError(0, "cache failed!");
                        AdLogUtils.log(tag, "baidu SplashAd onRenderFinish 0");
                    }
                    if (callBack != null) {
                        callBack.onCacheResult(adWrapper, 0);
                    }
                }
            }

            @Override
            public void onAdClick() {
                AdLogUtils.log(tag, "BdSplashLoader load SplashAd onAdClick");
                if (adWrapper != null && adWrapper.getSplashInteractionListener() != null) {
                    adWrapper.getSplashInteractionListener().onClick();
                }
            }

            @Override
            public void onAdPresent() {
                AdLogUtils.log(tag, "BdSplashLoader load splash onAdPresent");
            }

            @Override
            public void onAdSkip() {
                AdLogUtils.log(tag, "BdSplashLoader load SplashAd onSkip");
                if (adWrapper != null && adWrapper.getSplashInteractionListener() != null) {
                    adWrapper.getSplashInteractionListener().onSkip();
                }
            }

        });
        // Stamped after the listener is attached and right before load, so the difference in
        // onADLoaded covers only the SDK request.
        requestStartTime = System.currentTimeMillis();
        splashAd.load();
        AdLogUtils.log(tag, "BdSplashLoader 发起请求");
    }

    @Override
    public void setEcpm(AbstractAds wfAd, SplashAd splashAd, List<AdLevel> waterfallList) {
        if (splashAd != null) {
            if (wfAd != null) {
                AdLogUtils.log("sdkType:" + wfAd.getSdkType() + " bidType:" + wfAd.getBidType() + " 三方实时价格 ecpmLevel:" + splashAd.getECPMLevel());
            }
            // The SDK's ECPM level is handed to CpmHelper with the marker "B"; the logs around it
            // show the raw level and the entry's ecpm after the update.
            CpmHelper.setEcpm(adStrategy, wfAd, splashAd.getECPMLevel(), waterfallList, "B");
            if (wfAd != null) {
                AdLogUtils.log("更新后的实时价格 ecpm:" + wfAd.getEcpm());
            }
        }
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds wfAd, SplashAd splashAd, List<AdLevel> waterfallList) {
        if (wfAd != null && splashAd != null) {
            // The SDK request id is stored as both the request id and the show id; nothing is set
            // when the SDK returns null for it.
            Object obj = splashAd.getAdDataForKey("request_id");
            if (obj != null) {
                wfAd.setSdkRequestId(String.valueOf(obj));
                wfAd.setSdkShowId(String.valueOf(obj));
                AdLogUtils.log("VC-ID BdSplashLoader：" + obj);
            }
        }
    }
}
