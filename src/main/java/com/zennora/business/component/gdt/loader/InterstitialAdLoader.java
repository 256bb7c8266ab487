/*
 * Loads an interstitial ad. loadInterstitial creates a GdtInterstitialExpress core and passes it
 * this loader along with the callback. onInterstitialLoaded marks the load done and hands the SDK
 * ads to the base onAdLoadSuc. getAdWrapper gives out the core only once that flag is set. The
 * remaining BaseAdLoader overrides collect material, copy the SDK request id, and price the ad
 * from the SDK's ECPM.
 */
package com.zennora.business.component.gdt.loader;

import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.zennora.business.component.gdt.GdtDataCollector;
import com.zennora.business.component.gdt.core.GdtInterstitialExpress;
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

public class InterstitialAdLoader extends BaseAdLoader<UnifiedInterstitialAD> {

    /**
     * Shared between loading and getAdWrapper; it only ever goes from false to true.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);
    public GdtInterstitialExpress adCore;

    @Override
    public AbstractAds getAdWrapper() {
        return loaded.get() ? adCore : null;
    }

    /**
     * The base constructor takes no request param, so the inherited mRequestParam field is filled
     * here.
     */
    public InterstitialAdLoader(Context context, ISdkRequestParam param, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
        this.mRequestParam = param;
    }

    public void onInterstitialLoaded(List<UnifiedInterstitialAD> iAds, String requestId, List<AdLevel> adLevels) {
        // The flag is set before onAdLoadSuc runs, so any getAdWrapper call from then on returns
        // adCore rather than null.
        loaded.set(true);
        onAdLoadSuc(iAds, requestId, adLevels);
    }

    @Override
    public void catchSensitive(List<AbstractAds> iAds, List<UnifiedInterstitialAD> iAdObjs, String request_id) {
        // Only the first wrapper and the first SDK object are collected, and null or empty lists
        // skip collection.
        if(null != iAds && iAds.size() > 0 && null != iAdObjs && iAdObjs.size() > 0) {
            GdtDataCollector.collectInterstitial(iAds.get(0), iAdObjs.get(0), adStrategy, request_id);
        }
    }


    @Override
    public void getMoreInfoFromAd(AbstractAds iAds, UnifiedInterstitialAD iAdObj, List<AdLevel> adLevel) {
        if (iAds == null || iAdObj == null) {
            return;
        }
        // The SDK's request_id extra becomes both the SDK request id and the show id. A missing
        // map or key leaves both ids untouched.
        Map<String, Object> extraInfo = iAdObj.getExtraInfo();
        if (extraInfo != null) {
            Object objectId = extraInfo.get("request_id");
            if (objectId != null) {
                iAds.setSdkRequestId(String.valueOf(objectId));
                iAds.setSdkShowId(String.valueOf(objectId));
                AdLogUtils.log("VC-ID UnifiedInterstitialAD：" + objectId);
            }
        }

    }
    @Override
    public void setEcpm(AbstractAds iAds, UnifiedInterstitialAD unifiedInterstitialAD, List<AdLevel> adLevel) {
        if (unifiedInterstitialAD == null) {
            return;
        }
        if (iAds != null) {
            AdLogUtils.log("sdkType:" + iAds.getSdkType() + " bidType:" + iAds.getBidType() + " 三方实时价格 ecpmLevel:" + unifiedInterstitialAD.getECPMLevel() + "三方实时价格 ecpm:" + unifiedInterstitialAD.getECPM());
        }
        // Runs even when iAds is null; only the logging is guarded. The SDK's ECPM is passed as
        // its decimal string with the tag "G".
        CpmHelper.setEcpm(adStrategy, iAds, String.valueOf(unifiedInterstitialAD.getECPM()), adLevel, "G");
        if (iAds != null) {
            AdLogUtils.log("更新后的实时价格 ecpm:" + iAds.getEcpm());
        }

    }


    public void loadInterstitial(final String sdkRequestId, List<AdLevel> adLevel) {
        // Each call replaces adCore with a new core, so getAdWrapper returns the core from the
        // latest load.
        adCore = new GdtInterstitialExpress();
        adCore.load(context, adStrategy.getAdCode(), callBack,
                sdkRequestId, adLevel, InterstitialAdLoader.this);
    }
}
