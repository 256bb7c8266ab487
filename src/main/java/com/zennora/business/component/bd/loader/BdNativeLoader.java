/*
 * Loads feed (native) ads through the Baidu SDK's BaiduNativeManager and feeds them into the
 * BaseAdLoader pipeline. loadNative builds the manager for the strategy's ad code, applies the
 * global Wi-Fi-only video caching flag and fires the request. The listener records the SDK
 * round-trip time. It routes a non-empty list to onAdLoadSuc, and routes an empty list, a failure
 * or a no-fill to onError. The overridden hooks supply a fresh BdNativeAd wrapper, price it from
 * the SDK's ECPM level, copy the SDK request id and report traffic.
 */
package com.zennora.business.component.bd.loader;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zennora.business.component.bd.BdAdDataCollector;
import com.zennora.business.component.bd.core.BdNativeAd;
import com.zennora.business.potocol.api.core.ISdkNativeLoader;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.BaseAdLoader;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import java.util.List;

public class BdNativeLoader extends BaseAdLoader<NativeResponse> implements ISdkNativeLoader {

    public static final String tag = "b";
    
    public BdNativeLoader(Context context, ISdkRequestParam requestParam, AdStrategy adStrategy, AdLoadCallBack loadCallBack) {
        super(context, adStrategy, loadCallBack);
        // Unlike the interstitial and reward loaders, this loader stores the request param in the
        // base field mRequestParam.
        this.mRequestParam = requestParam;
    }

    @Override
    public void catchSensitive(List<AbstractAds> transform, List<NativeResponse> naive, String reportAdDi) {
        // Passes the full wrapper and SDK lists to the collector, whereas the interstitial and
        // reward loaders report only the first pair.
        BdAdDataCollector.reportFeedTraffic(transform, adStrategy, naive, reportAdDi);
    }

    @Override
    public AbstractAds getAdWrapper() {
        // Returns a new wrapper on every call with no loaded gate, because feed results arrive
        // straight from the listener rather than through a core ad object.
        return new BdNativeAd();
    }

    @Override
    public void loadNative(String reqId, List<AdLevel> levels) {
        // The check skips building the log string when logging is off.
        if (AdLogUtils.check()) {
            AdLogUtils.log(tag, "BdNativeAdLoader load Native start isCacheVideoOnlyWifi: " + AdConfigStatic.isCacheVideoOnlyWifi());
        }
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(context, adStrategy.getAdCode());
        mBaiduNativeManager.setCacheVideoOnlyWifi(AdConfigStatic.isCacheVideoOnlyWifi());
        // Only the download-confirm policy is set on the request, and every other option keeps the
        // SDK builder's default.
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        // Captured before the request so the listener can measure the SDK time. Because it is
        // effectively final, the anonymous listener can read it.
        long startTime = System.currentTimeMillis();
        mBaiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Recorded on both the empty and the non-empty path, but not in onNativeFail or
                // onNoAd.
                mSdkRequestTime = System.currentTimeMillis() - startTime;
                if (list != null && !list.isEmpty()) {
                    AdLogUtils.log(tag, "BdNativeAdLoader load NativeLoaded: ads:" + list.size());
                    onAdLoadSuc(list, reqId, levels);
                } else {
                    AdLogUtils.log(tag, "BdNativeAdLoader load Native empty: ad is null!");
                    // A null or empty list is reported as an error with code "0", since the SDK
                    // raised no failure callback for it.
                    onError("0", "gdt requested data is null", callBack);
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message, NativeResponse response) {
                AdLogUtils.error(tag, "BdNativeAdLoader load Error code:" + errorCode + " msg:" + message);
                // Failure and no-fill take the same path: the SDK's int code is turned into a
                // string and sent with the message through onError.
                onError(errorCode + "", message, callBack);
            }

            @Override
            public void onNoAd(int errorCode, String message, NativeResponse response) {
                AdLogUtils.error(tag, "BdNativeAdLoader load NoAd code:" + errorCode + " msg:" + message);
                onError(errorCode + "", message, callBack);
            }

            // Video download and landing-page close events are ignored by this loader.
            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });

    }

    @Override
    public void setEcpm(AbstractAds ads, NativeResponse net, List<AdLevel> adLevels) {
        if (net != null) {
            if (ads != null) {
                AdLogUtils.log(tag, "sdkType:" + ads.getSdkType() + " bidType:" + ads.getBidType() + " 三方实时价格 ecpmLevel:" + net.getECPMLevel());
            }
            // Uses the same pricing path as the other loaders here, and runs even when ads is
            // null.
            CpmHelper.setEcpm(adStrategy, ads, net.getECPMLevel(), adLevels, "B");
            if (ads != null) {
                AdLogUtils.log(tag, "更新后的实时价格 ecpm:" + ads.getEcpm());
            }
        }
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds ads, NativeResponse nativeResponse, List<AdLevel> levels) {
        if (ads != null && nativeResponse != null) {
            // The SDK's "request_id" value fills both the request id and the show id.
            Object date = nativeResponse.getAdDataForKey("request_id");
            if (date != null) {
                ads.setSdkRequestId(String.valueOf(date));
                ads.setSdkShowId(String.valueOf(date));
                AdLogUtils.log("VC-ID BdNativeAdLoader：" + date);
            }
        }
    }

    public static String getTag() {
        return tag;
    }
}
