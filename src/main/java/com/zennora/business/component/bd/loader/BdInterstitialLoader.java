/*
 * Loads an express interstitial ad through the Baidu ad SDK and plugs it into the shared
 * BaseAdLoader flow. requestAd creates a BdInterstitialExpress, which loads with this loader as
 * its owner and is expected to call onExpressAdLoaded on success. That call sets the loaded flag
 * and hands the SDK results to onAdLoadSuc. Until then getAdWrapper returns null, so the base flow
 * sees the wrapper only after a load has completed. The overridden hooks copy price, request id
 * and traffic data from the SDK ad onto the wrapper.
 */
package com.zennora.business.component.bd.loader;

import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.zennora.business.component.bd.BdAdDataCollector;
import com.zennora.business.component.bd.core.BdInterstitialExpress;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.BaseAdLoader;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BdInterstitialLoader extends BaseAdLoader<ExpressInterstitialAd> {

    public BdInterstitialExpress coreAd;

    /**
     * Set once a load succeeds and never cleared in this class, so one loader instance serves a
     * single request.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);

    public BdInterstitialLoader(Context context, ISdkRequestParam requestParam, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
    }

    @Override
    public void setEcpm(AbstractAds ads, ExpressInterstitialAd express, List<AdLevel> adLevels) {
        if (express != null) {
            if (ads != null) {
                AdLogUtils.log("sdkType:" + ads.getSdkType() + " bidType:" + ads.getBidType() + " 三方实时价格 ecpmLevel:" + express.getECPMLevel());
            }
            // Passes the SDK's ECPM level to CpmHelper along with the strategy and the price
            // levels. This runs even when ads is null, because only the logging is guarded.
            CpmHelper.setEcpm(adStrategy, ads, express.getECPMLevel(), adLevels, "B");
            if (ads != null) {
                AdLogUtils.log("更新后的实时价格 ecpm:" + ads.getEcpm());
            }
        }
    }


    @Override
    public void catchSensitive(List<AbstractAds> transform, List<ExpressInterstitialAd> naive, String reportAdDi) {
        if (transform != null && transform.size() > 0
                && naive != null && naive.size() > 0) {
            // Only the first wrapper and the first SDK ad are reported, and a null or empty list
            // reports nothing.
            BdAdDataCollector.reportInterstitialTraffic(transform.get(0), naive.get(0), adStrategy, reportAdDi);
        }
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds wrapper, ExpressInterstitialAd expressInterstitialAd, List<AdLevel> adLevels) {
        if (wrapper != null && expressInterstitialAd != null) {
            // The SDK's "request_id" value serves as both the request id and the show id. When it
            // is absent, the wrapper keeps whatever ids it already had.
            Object date = expressInterstitialAd.getAdDataForKey("request_id");
            if (date != null) {
                wrapper.setSdkRequestId(String.valueOf(date));
                wrapper.setSdkShowId(String.valueOf(date));
                AdLogUtils.log("VC-ID BdInterstitialExpressLoader：" + date);
            }
        }
    }

    @Override
    public AbstractAds getAdWrapper() {
        return loaded.get() ? coreAd : null;
    }

    public void requestAd(String requestId, List<AdLevel> adLevels) {
        coreAd = new BdInterstitialExpress();
        // Passing this lets the core ad call back onExpressAdLoaded. adLevels may be null, which
        // is what BdLoadManager passes.
        coreAd.loadAd(context, adStrategy.getAdCode(), true, callBack, requestId, adLevels, this);
    }

    public void onExpressAdLoaded(List<ExpressInterstitialAd> nativeResponse, String reqId, List<AdLevel> adLevels) {
        // The flag is set before forwarding, so a getAdWrapper call made while onAdLoadSuc runs
        // already returns coreAd.
        loaded.set(true);
        onAdLoadSuc(nativeResponse, reqId, adLevels);
    }
}
