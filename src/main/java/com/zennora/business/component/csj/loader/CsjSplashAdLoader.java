/*
 * Loads a single CSJ splash ad and passes the result into the shared BaseAdLoader flow. loadSplash
 * builds an AdSlot from the strategy's ad code and the requested image size, then asks a freshly
 * created TTAdNative for a splash ad within the request's timeout. A load success only records
 * timings. The ad is delivered through onAdLoadSuc only after it has rendered with a non-null
 * splash view, and every SDK failure is turned into a string error code through onError. The
 * adWrapper field is shared state: getAdWrapper replaces it, and the callbacks report it through
 * onCacheResult.
 */
package com.zennora.business.component.csj.loader;

import android.content.Context;
import android.content.res.Resources;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zennora.business.component.csj.CsjAdCatcher;
import com.zennora.business.component.csj.CsjAdManager;
import com.zennora.business.component.csj.core.CsjSplashAd;
import com.zennora.business.potocol.api.core.ISdkSplashAdLoader;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.BaseAdLoader;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CsjSplashAdLoader extends BaseAdLoader<CSJSplashAd> implements ISdkSplashAdLoader {

    /**
     * The splash_ prefix is added to the class name, so the log tag is "splash_CsjSplashAdLoader".
     */
    public final String tag = "splash_" + CsjSplashAdLoader.class.getSimpleName();

    /**
     * The request param is stored in the base field mRequestParam. loadSplash later casts its
     * getRequestParams() to IAdRequestParam, so callers must pass splash request params or the
     * load throws a ClassCastException.
     */
    public CsjSplashAdLoader(Context mContext, ISdkRequestParam requestParam, AdStrategy strategy, AdLoadCallBack callBack) {
        super(mContext, strategy, callBack);
        super.mRequestParam = requestParam;
    }

    /**
     * Holds the wrapper most recently built by getAdWrapper. The load callbacks hand this field to
     * onCacheResult, so it is still null if getAdWrapper has not run before the SDK calls back.
     */
    public CsjSplashAd adWrapper;

    @Override
    public void catchSensitive(List<AbstractAds> listads, List<CSJSplashAd> nativeAD, String argRequestId) {
        // Only the first wrapper and the first SDK ad are reported, and only when the strategy
        // turns material catching on. Null or empty lists do nothing.
        if (adStrategy != null && adStrategy.isCatchMaterial()) {
            if (listads != null && listads.size() > 0 && nativeAD != null && nativeAD.size() > 0) {
                AbstractAds ads = listads.get(0);
                CSJSplashAd ad = nativeAD.get(0);
                CsjAdCatcher.reportSplashAd(ads, adStrategy, ad, argRequestId);
            }
        }
    }

    @Override
    public AbstractAds getAdWrapper() {
        adWrapper = new CsjSplashAd();
        return adWrapper;
    }


    @Override
    public void getMoreInfoFromAd(AbstractAds ads, CSJSplashAd ad, List<AdLevel> pids) {
        if (ads == null || ad == null) return;
        // request_id and tag_id are read from the SDK's media extra map, and a missing key leaves
        // that wrapper field unchanged. The request id is used as both the SDK request id and the
        // show id.
        Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            Object requestId = mediaExtraInfo.get("request_id");
            Object tagId = mediaExtraInfo.get("tag_id");
            if (tagId != null) {
                ads.setSdkTagId(String.valueOf(tagId));
            }
            if (requestId != null) {
                ads.setSdkRequestId(requestId + "");
                ads.setSdkShowId(requestId + "");
                AdLogUtils.log(requestId + " sdkTagId:" + tagId);
            }
        }
    }

    @Override
    public void setEcpm(AbstractAds ads, CSJSplashAd ad, List<AdLevel> pids) {
        if (ads == null || ad == null) return;
        // The price stays an empty string when the SDK supplies none, and CpmHelper.setEcpm still
        // runs with that empty string and the strategy.
        String price = "";
        Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            Object p = mediaExtraInfo.get("price");
            if (p != null) {
                price = String.valueOf(p);
                AdLogUtils.log("sdkType:" + ads.getSdkType() + "" + ads.getBidType() + " 三方实时价格 price:" + p);
            }
        }

        CpmHelper.setEcpm(adStrategy, ads, price, pids, "");
        AdLogUtils.log("" + ads.getEcpm());
    }


    @Override
    public void loadSplash(final String argRequestId, final List<AdLevel> argPids) {

        if (context == null && callBack != null) {
            super.onError("0", "context is null", callBack);
            return;
        }

        AdSlot.Builder builder = new AdSlot.Builder();
        String posId = adStrategy.getAdCode();

        // Asks for one ad, with deep links allowed.
        builder.setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1);

        // A width or height of 0 counts as not requested. For example, a request of 0 x 1280 asks
        // for the screen width by 1280 pixels.
        final int imageWidth = ((IAdRequestParam) mRequestParam.getRequestParams()).getImageWidth();
        final int height = ((IAdRequestParam) mRequestParam.getRequestParams()).getImageHeight();
        // Falls back to the screen width and full device height when no size was requested
        builder.setImageAcceptedSize((imageWidth != 0) ? imageWidth : Resources.getSystem().getDisplayMetrics().widthPixels, (height != 0) ? height : DimenUtils.getFullDeviceHeight(context));
        final AdSlot adSlot = builder.build();


        // Marks the start of the SDK request. onSplashLoadSuccess subtracts it to get
        // mSdkRequestTime.
        final long startTime = System.currentTimeMillis();

        // A new TTAdNative is created for every load. A null result ends the load with error "0".
        TTAdNative adNativeLoader = CsjAdManager.getTTAdManager().createAdNative(context);
        if (adNativeLoader == null) {
            super.onError("0", "ttAdNative is null", callBack);
            return;
        }
        AdLogUtils.log(tag, "csj csjSplashLoader loadSplashAd：");
        // The listener keeps loading and rendering apart: a load success only stamps times, and
        // the ad is handed on only after a render success. The request's timeout is cast to int
        // and passed as the SDK load timeout.
        adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // mLoadingTime was set in onSplashLoadSuccess, so this is the time from load to
                // render. For example, a load at 1000 ms and a render at 1300 ms give 300.
                setMaterialCacheTime(System.currentTimeMillis() - mLoadingTime);
                AdLogUtils.log(tag, "csj onSplashRenderSuccess");
                // A rendered ad with no splash view counts as a failure with code 22 and is not
                // delivered.
                if (ad != null && ad.getSplashView() != null) {
                    List<CSJSplashAd> succList = Collections.singletonList(ad);
                    // onAdLoadSuc gets a one-element list, and onCacheResult then reports 1 for
                    // the current adWrapper.
                    onAdLoadSuc(succList, argRequestId, argPids);
                    if (callBack != null) {
                        callBack.onCacheResult(adWrapper, 1);
                    }
                    AdLogUtils.log(tag, "baidu SplashAd onAdDismiss");
                } else {
                    onError(String.valueOf(22), "SplashView is null", callBack);
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                AdLogUtils.log(tag, "csj onSplashRenderFail");
                // Render failures are reported only when both the callback and the error are
                // present.
                if (callBack != null && error != null) {
                    // 渲染超时
                    if (error.getCode() == 23) {
                        // The qualified CsjSplashAdLoader.super is needed because a bare super
                        // inside the anonymous listener would refer to the listener's own
                        // superclass, not BaseAdLoader.
                        CsjSplashAdLoader.super.onError(String.valueOf(32), "RenderTimeOut", callBack);
                    } else {
                        CsjSplashAdLoader.super.onError(String.valueOf(error.getCode()), error.getMsg(), callBack);
                    }
                }
            }


            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // mLoadingTime is the reference point for the cache time computed in
                // onSplashRenderSuccess. mSdkRequestTime is the load time measured from startTime.
                mLoadingTime = System.currentTimeMillis();
                mSdkRequestTime = (mLoadingTime - startTime);
                AdLogUtils.log(tag, " csj onSplashLoadSuccess");
                //加载成功
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                AdLogUtils.log(tag, "csj onSplashLoadFail:" + error.getMsg());
                if (callBack != null) {
                    // During loading, SDK code 23 becomes 21 "TimeOut", which keeps it separate
                    // from the 32 used for render timeouts.
                    if (error.getCode() == 23) {
                        CsjSplashAdLoader.super.onError(String.valueOf(21), "TimeOut", callBack);
                    } else {
                        CsjSplashAdLoader.super.onError(String.valueOf(error.getCode()), error.getMsg(), callBack);
                    }

                    if (callBack != null) {
                        // After the error, the cache result is reported as 0 for the current
                        // adWrapper.
                        callBack.onCacheResult(adWrapper, 0);
                    }
                }
            }
        }, (int) mRequestParam.getRequestParams().getTimeOut());
    }
}
