/*
 * Loads feed (native) ads straight through the ad SDK. loadNative builds a NativeUnifiedAD with an
 * anonymous listener, records a start time, and requests as many ads as the strategy's ad count.
 * On success the listener stores the elapsed time in mSdkRequestTime and hands the list to
 * onAdLoadSuc; an empty result or an SDK error goes to onError. getAdWrapper builds a new
 * GdtNativeAd each time, set to the request's auto-play policy. The other overrides collect
 * material, copy the SDK request id, and price each ad.
 */
package com.zennora.business.component.gdt.loader;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zennora.business.component.gdt.GdtDataCollector;
import com.zennora.business.component.gdt.core.GdtNativeAd;
import com.zennora.business.potocol.api.core.ISdkNativeLoader;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.BaseAdLoader;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.List;
import java.util.Map;

public class NativeAdLoader extends BaseAdLoader<NativeUnifiedADData> implements ISdkNativeLoader {
    /**
     * Written just before loadData and read in onADLoaded to measure how long the request took.
     */
    public long requestStartTime;
    public NativeAdLoader(Context context, ISdkRequestParam param, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
        this.mRequestParam = param;
    }

    @Override
    public void catchSensitive(List<AbstractAds> iAds, List<NativeUnifiedADData> iAdObjs, final String requestId) {
        // Passes the full lists on without a size or null check, unlike the interstitial and
        // reward loaders.
        GdtDataCollector.collectFeed(iAds, adStrategy, iAdObjs, requestId);
    }

    @Override
    public AbstractAds getAdWrapper() {
        // 2 is the fallback when the request has no params. Each call returns a new wrapper rather
        // than a single stored core.
        int playPolicy = 2;
        IRequestParam params = mRequestParam.getRequestParams();
        if (params != null) {
            playPolicy = params.getAutoPlayPolicy();
        }
        AdLogUtils.log("autoPlayPolicy:" + playPolicy);
        return new GdtNativeAd().setAutoPlayPolicy(playPolicy);
    }

    @Override
    public void loadNative(final String requestId, List<AdLevel> adLevels) {
        AdLogUtils.log("native", "gdt NativeAdLoader loadNative start");
        // With a null context and a null callback, this check is skipped and loading continues.
        if (context == null && callBack != null) {
            super.onError("0", "context is null", callBack);
            return;
        }
        final List<AdLevel> levelList = adLevels;
        NativeUnifiedAD interstitialAD = new NativeUnifiedAD(context, adStrategy.getAdCode(),
                new NativeADUnifiedListener() {

                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // Elapsed milliseconds, so a start at 1000 and a load at 1350 gives 350.
                        mSdkRequestTime = System.currentTimeMillis() - requestStartTime;
                        // An empty success list is reported as an error with code "0", the same as
                        // the null-context case.
                        if (list == null || list.isEmpty()) {
                            NativeAdLoader.super.onError("0", "gdt requested data is null", callBack);
                        } else {
                            onAdLoadSuc(list, requestId, levelList);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // The SDK's numeric error code is turned into a string for onError.
                        NativeAdLoader.super.onError(adError.getErrorCode() + "", adError.getErrorMsg(), callBack);
                    }
                });
        // Set after the listener exists and right before loadData, so the measured time covers
        // only the request.
        requestStartTime = System.currentTimeMillis();
        interstitialAD.loadData(adStrategy.getAdCount()); // 加载广告
    }
    @Override
    public void setEcpm(AbstractAds iAds, NativeUnifiedADData iAdObj, List<AdLevel> adLevel) {
        // Without an SDK object there is no ECPM, so nothing is priced.
        if (iAdObj == null) {
            return;
        }
        if (iAds != null) {
            AdLogUtils.log("sdkType:" + iAds.getSdkType() + " bidType:" + iAds.getBidType() + " 三方实时价格 ecpmLevel:" + iAdObj.getECPMLevel() + "三方实时价格 ecpm:" + iAdObj.getECPM());
        }
        // Called even when iAds is null; only the logging checks for it.
        CpmHelper.setEcpm(adStrategy, iAds, String.valueOf(iAdObj.getECPM()), adLevel, "G");
        if (iAds != null) {
            AdLogUtils.log("更新后的实时价格 ecpm:" + iAds.getEcpm());
        }
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds iAds, NativeUnifiedADData iAdObj, List<AdLevel> adLevels) {
        if (iAds == null || iAdObj == null) {
            return;
        }
        // The request_id extra fills both the SDK request id and the show id, and is skipped when
        // the map or key is absent.
        Map<String, Object> extraInfo = iAdObj.getExtraInfo();
        if (extraInfo != null) {
            Object objectId = extraInfo.get("request_id");
            if (objectId != null) {
                iAds.setSdkRequestId(String.valueOf(objectId));
                iAds.setSdkShowId(String.valueOf(objectId));
                AdLogUtils.log("VC-ID NativeUnifiedADData：" + objectId);
            }
        }

    }
}
