/*
 * Requests draw-feed express ads from the openadsdk SDK and feeds the returned list into the
 * shared BaseAdLoader success path through onAdLoadSuc. loadDraw sizes the slot in dp, either from
 * the request's express view size or from the screen, then adds the strategy's code, ad count and
 * extra slot settings. Failures at any stage go to the inherited onError with the same callback.
 * The overridden hooks read each ad's media extra map to fill in price, SDK request id and tag id
 * on the wrapper.
 */
package com.zennora.business.component.csj.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennora.business.component.csj.CsjAdCatcher;
import com.zennora.business.component.csj.CsjParamsHelper;
import com.zennora.business.component.csj.core.CsjDrawAd;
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

import java.util.List;
import java.util.Map;

public class CsjDrawExpressAdLoader extends BaseAdLoader<TTNativeExpressAd> {

    /**
     * Prefix marks this loader's lines in the shared ad log.
     */
    public final String logTag = "drawExpress_"+CsjDrawExpressAdLoader.class.getSimpleName();

    /**
     * The request param is kept in the inherited mRequestParam field because loadDraw later reads
     * both the view size and the SDK context from it.
     */
    public CsjDrawExpressAdLoader(Context context, ISdkRequestParam mRequestParam, AdStrategy strategy, AdLoadCallBack callBack) {
        super(context, strategy, callBack);
        this.mRequestParam = mRequestParam;
    }

    @Override
    public void catchSensitive(List<AbstractAds> ads, List<TTNativeExpressAd> responses, String requestId) {
        // Every returned express ad is reported together with the strategy and request id, not
        // only the first one.
        CsjAdCatcher.reportNativeExpressAds(ads,adStrategy,responses,requestId);
    }

    @Override
    public AbstractAds getAdWrapper() {
        // Each call returns a new CsjDrawAd bound to the loader's callback.
        return new CsjDrawAd(callBack);
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds ads, TTNativeExpressAd ad, List<AdLevel> adLevelList) {
        if (ads == null || ad == null) {
            return;
        }
        Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            // Values from the SDK map are untyped, so both are turned into strings with
            // String.valueOf before they are stored.
            Object requestId = mediaExtraInfo.get("request_id");
            Object tag_id = mediaExtraInfo.get("tag_id");
            if (tag_id != null) {
                ads.setSdkTagId(String.valueOf(tag_id));
            }
            if (requestId != null) {
                String requestIdString = String.valueOf(requestId);
                ads.setSdkRequestId(requestIdString);
                // The SDK request id is stored as both the request id and the show id.
                ads.setSdkShowId(requestIdString);
            }
        }
    }

    @Override
    public void setEcpm(AbstractAds ads, TTNativeExpressAd ad, List<AdLevel> levels) {
        if (ads == null || ad == null) {
            return;
        }
        // 实时价格
        String realEcpm = "0";
        // realEcpm starts as "0", so CpmHelper.setEcpm runs even when there is no map or no price;
        // for example, a missing price passes "0" along with the levels and the "C" marker.
        Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            Object price = mediaExtraInfo.get("price");
            if (price != null) {
                AdLogUtils.log("sdkType:" + ads.getSdkType() + " bidType:" + ads.getBidType() + " \u4e09\u65b9\u5b9e\u65f6\u4ef7\u683c price:" + price);
                // A price of Integer 350 becomes "350" here and is passed on as the live price.
                realEcpm = String.valueOf(price);
            }
        }
        CpmHelper.setEcpm(adStrategy, ads, realEcpm, levels, "C");
        AdLogUtils.log("\u66f4\u65b0\u540e\u7684\u5b9e\u65f6\u4ef7\u683c ecpm\uff1a" + ads.getEcpm());
    }

    public void loadDraw(String reqId, List<AdLevel> adLevels) {
        AdLogUtils.log(logTag, "CsjDrawExpressAdLoader loadDraw start");
        if (context == null) {
            if (callBack != null) {
                super.onError("0", "context is null", callBack);
                return;
            }
        }
        // Screen size in dp is only a fallback, because the SDK takes express sizes in dp.
        int width = DimenUtils.getScreenWidthDp(context);
        int height = DimenUtils.getScreenHeightDp(context);

        // The request params must implement IAdRequestParam or this cast throws; when they are
        // present, their express size replaces the screen size outright, including a zero value.
        IAdRequestParam baseRequestParams = (IAdRequestParam) mRequestParam.getRequestParams();
        if (baseRequestParams != null) {
            width = baseRequestParams.getExpressViewWidth();
            height = baseRequestParams.getExpressViewHeight();
        }
        AdLogUtils.log(logTag,"width:"+width+"height:"+height);
        //csj传入的单位是dp
        AdSlot.Builder builder = new AdSlot.Builder()
                //广告ID
                .setCodeId(adStrategy.getAdCode())
                //允许拉起第三方
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                //广告个数
                .setAdCount(adStrategy.getAdCount());
        // The strategy helper is applied before build() so that its settings become part of the
        // built slot.
        CsjParamsHelper.setSlotFromStrategy(builder, adStrategy);
        AdSlot adSlot = builder.build();
        // The start time is taken before the native instance is created, so the measured SDK
        // request time also includes that step.
        long loadStartTime = System.currentTimeMillis();
        //创建广告的adNative
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mRequestParam.getRequestParams().getContext());
        //请求广告
        if (ttAdNative != null) {
            ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The SDK's integer error code is passed upstream as a string.
                    CsjDrawExpressAdLoader.super.onError(String.valueOf(code), message, callBack);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Latency is recorded before the empty check, so an empty response still has a
                    // request time.
                    CsjDrawExpressAdLoader.this.mSdkRequestTime = System.currentTimeMillis() - loadStartTime;
                    if (ads == null || ads.isEmpty()) {
                        // A null or empty list counts as a failure with code "0", not as a success
                        // with no ads.
                        CsjDrawExpressAdLoader.super.onError("0", "csj requested data is null", callBack);
                        return;
                    }
                    // reqId and adLevels come from the enclosing loadDraw call; CsjLoadManager
                    // passes null levels.
                    onAdLoadSuc(ads, reqId, adLevels);
                }
            });
        } else {
            // When the SDK gives back no native instance, the loader fails right away and no
            // listener is registered.
            super.onError("0", "ttAdNative is null", callBack);
        }

    }
}
