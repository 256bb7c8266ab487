/*
 * Loads a reward video ad. loadRewardCore creates a GdtRewardAd core and passes it this loader.
 * onRewardLoaded sets the loaded flag and then calls onAdLoadSuc. getAdWrapper returns the core
 * only after that. The remaining BaseAdLoader overrides collect material together with the
 * strategy's scene name, copy the SDK request id, and price the ad from its ECPM.
 */
package com.zennora.business.component.gdt.loader;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.zennora.business.component.gdt.GdtDataCollector;
import com.zennora.business.component.gdt.core.GdtRewardAd;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.BaseAdLoader;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAdLoader extends BaseAdLoader<RewardVideoAD> {

    /**
     * Goes from false to true once, in onRewardLoaded, and gates getAdWrapper.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);
    public GdtRewardAd adCore;

    public RewardVideoAdLoader(Context context, ISdkRequestParam param, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
        this.mRequestParam = param;
    }

    public void onRewardLoaded(List<RewardVideoAD> rewardVideoADs, String requestId, List<AdLevel> adLevels) {
        // Setting the flag first means getAdWrapper already returns adCore while onAdLoadSuc runs.
        loaded.set(true);
        onAdLoadSuc(rewardVideoADs, requestId, adLevels);
    }

    @Override
    public AbstractAds getAdWrapper() {
        return loaded.get() ? adCore : null;
    }

    @Override
    public void catchSensitive(List<AbstractAds> iAds, List<RewardVideoAD> iAdObjs, String request_id) {
        if(null != iAds && iAds.size() > 0 && null != iAdObjs && iAdObjs.size() > 0) {
            // Unlike the interstitial loader, both whole lists are passed on, plus the strategy's
            // scene name. Null or empty lists skip collection.
            GdtDataCollector.collectReward(iAds, adStrategy, iAdObjs, request_id, adStrategy.getAdSceneName());
        }
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds iAds, RewardVideoAD iAdObj, List<AdLevel> adLevels) {
        if (iAds == null || iAdObj == null) {
            return;
        }
        // A non-null request_id extra is copied, as a string, into both the SDK request id and the
        // show id.
        Map<String, Object> extraInfo = iAdObj.getExtraInfo();
        if (extraInfo != null) {
            Object objectId = extraInfo.get("request_id");
            if (objectId != null) {
                iAds.setSdkRequestId(String.valueOf(objectId));
                iAds.setSdkShowId(String.valueOf(objectId));
                AdLogUtils.log("VC-ID RewardVideoAD：" + objectId);
            }
        }

    }

    @Override
    public void setEcpm(AbstractAds iAds, RewardVideoAD iAdObj, List<AdLevel> adLevels) {
        // iAds is read here and below without a null check, so this override needs a non-null
        // wrapper.
        AdLogUtils.log("GDT reward setEcpm 三方实时价格" + iAds.getAdDi());
        if (iAdObj == null) {
            return;
        }
        AdLogUtils.log("sdkType:" + iAds.getSdkType() + " bidType:" + iAds.getBidType() + " 三方实时价格 ecpmLevel:" + iAdObj.getECPMLevel() + "三方实时价格 ecpm:" + iAdObj.getECPM());
        // The ECPM goes in as a string with the "G" tag and the level list.
        CpmHelper.setEcpm(adStrategy, iAds, String.valueOf(iAdObj.getECPM()), adLevels, "G");
        AdLogUtils.log("更新后的实时价格 ecpm:" + iAds.getEcpm());
    }
    
    public void loadRewardCore(final String sdkRequestId, List<AdLevel> adLevel) {
        // Each call replaces adCore, so the flag and wrapper refer to the most recent load.
        adCore = new GdtRewardAd();
        adCore.loadAd(context, adStrategy.getAdCode(), callBack,
                sdkRequestId, adLevel, RewardVideoAdLoader.this);
    }
}
