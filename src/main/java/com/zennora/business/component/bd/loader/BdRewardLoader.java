/*
 * Loads a rewarded video ad through the Baidu SDK, following the same pattern as the interstitial
 * loader. requestAd creates a BdRewardAd and lets it load with this loader as owner. Its success
 * path is expected to call onRewardAdLoaded, which sets the loaded flag and forwards the results
 * to onAdLoadSuc. getAdWrapper stays null until then, and the other hooks copy price, request id
 * and traffic data from the SDK ad.
 */
package com.zennora.business.component.bd.loader;

import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zennora.business.component.bd.BdAdDataCollector;
import com.zennora.business.component.bd.core.BdRewardAd;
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

public class BdRewardLoader extends BaseAdLoader<RewardVideoAd> {

    public BdRewardAd coreAd;
    public AtomicBoolean loaded = new AtomicBoolean(false);
    public static final String tag = "c";

    public BdRewardLoader(Context context, ISdkRequestParam requestParam, AdStrategy strategy, AdLoadCallBack callBack) {
        super(context, strategy, callBack);
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds ads, RewardVideoAd net, List<AdLevel> adLevels) {
        if (ads != null && net != null) {
            // The SDK's "request_id" value becomes both the request id and the show id. When it is
            // missing, the ids are left unchanged.
            Object date = net.getAdDataForKey("request_id");
            if (date != null) {
                ads.setSdkRequestId(String.valueOf(date));
                ads.setSdkShowId(String.valueOf(date));
                AdLogUtils.log("VC-ID BdRewardLoader：" + date);
            }
        }
    }

    @Override
    public void setEcpm(AbstractAds ads, RewardVideoAd net, List<AdLevel> adLevels) {
        // ads is read here before any check, and none of the logging below is guarded. This hook
        // therefore expects a non-null ads, unlike the interstitial and native versions.
        AdLogUtils.log("BD reward setEcpm 三方实时价格" + ads.getAdDi());
        if (net != null) {
            AdLogUtils.log("sdkType:" + ads.getSdkType() + " bidType:" + ads.getBidType() + " 三方实时价格 ecpmLevel:" + net.getECPMLevel());
            // The SDK's ECPM level goes through CpmHelper together with the strategy and price
            // levels, as in the other loaders.
            CpmHelper.setEcpm(adStrategy, ads, net.getECPMLevel(), adLevels, "B");
            AdLogUtils.log("更新后的实时价格 ecpm:" + ads.getEcpm());
        }
    }

    @Override
    public void catchSensitive(List<AbstractAds> transform, List<RewardVideoAd> naive, String reportAdDi) {
        if (transform != null && transform.size() > 0
                && naive != null && naive.size() > 0) {
            // Only the first wrapper and the first SDK ad are reported, and a null or empty list
            // reports nothing.
            BdAdDataCollector.reportRewardVideoTraffic(transform.get(0), naive.get(0), adStrategy, reportAdDi);
        }
    }

    @Override
    public AbstractAds getAdWrapper() {
        return loaded.get() ? coreAd : null;
    }

    public void requestAd(String requestId, List<AdLevel> adLevels) {
        AdLogUtils.log(tag, "BdRewardLoader load reward start");
        coreAd = new BdRewardAd();
        // Passing this lets BdRewardAd call back onRewardAdLoaded. adLevels is null when the load
        // comes from BdLoadManager.
        coreAd.loadAd(context, adStrategy.getAdCode(), true, callBack, requestId, adLevels, this);
    }

    public void onRewardAdLoaded(List<RewardVideoAd> nativeResponse, String reqId, List<AdLevel> adLevels) {
        // The flag is set before forwarding, so a getAdWrapper call made while onAdLoadSuc runs
        // already returns coreAd.
        loaded.set(true);
        onAdLoadSuc(nativeResponse, reqId, adLevels);
    }
}
