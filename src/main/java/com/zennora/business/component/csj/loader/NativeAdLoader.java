/*
 * Requests self-rendered feed ads from the TTAdSdk and turns the returned TTFeedAd objects into
 * CsjNativeAd wrappers for the shared loader pipeline. loadNative sizes the image slot from the
 * request params or the screen, chooses autoplay from the policy, and attaches a JSON user-data
 * string from buildMallExpandJson. It then hands the slot to loadFeedAd: a non-empty result goes
 * to onAdLoadSuc, and failures are reported through onError. The hooks setEcpm, getMoreInfoFromAd
 * and assembleExpandParam read a TTFeedAd's media extra map to fill price, request and tag ids,
 * and shop ad type onto a wrapper.
 */
package com.zennora.business.component.csj.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.zennora.business.component.csj.CsjAdCatcher;
import com.zennora.business.component.csj.CsjParamsHelper;
import com.zennora.business.component.csj.core.CsjNativeAd;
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
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdLoader extends BaseAdLoader<TTFeedAd> implements ISdkNativeLoader {
    public final String logTag = "native_" + NativeAdLoader.class.getSimpleName();

    /**
     * Stores the params on the inherited mRequestParam field, which loadNative later reads for
     * sizes, autoplay policy, expand params and the SDK context.
     */
    public NativeAdLoader(Context context, ISdkRequestParam params, AdStrategy strategy, AdLoadCallBack back) {
        super(context, strategy, back);
        this.mRequestParam = params;
    }

    /**
     * Maps a feed ad to a shop type of 0, 1 or 2. It returns 0 for a null ad, an extra map that is
     * not a HashMap, or a type value other than 2. It returns 1 when the type value is 2, and 2
     * when the coupon JSON also has has_coupon true. Any failure is logged, and the value reached
     * so far is returned.
     */
    public final int getShopAdType(TTFeedAd ad) {
        int adShopType = 0;
        if (ad == null){
            return adShopType;
        }
        Map<String, Object> mediaExtraData = ad.getMediaExtraInfo();
        try {
            if (mediaExtraData instanceof HashMap) {
                Object fromAdTypeValue = ((HashMap) mediaExtraData).get("");
                // An absent value throws a NullPointerException and a non-Integer value throws a
                // ClassCastException; both land in the catch with the result still 0.
                int fromAdType = ((Integer) fromAdTypeValue).intValue();
                if (fromAdType == 2) {
                    adShopType = 1;
                    // The coupon entry must be a JSONObject. A missing entry gives null and keeps
                    // 1; any other type throws, and 1 is still returned.
                    JSONObject jsonObject = ((JSONObject) ((HashMap) mediaExtraData).get("coupon"));
                    if (jsonObject != null) {
                        boolean has_coupon = jsonObject.optBoolean("has_coupon");
                        if (has_coupon) {
                            adShopType = 2;
                        }
                    }
                } else {
                    adShopType = 0;
                }
            }
        } catch (Throwable throwable) {
            if (AdLogUtils.check()) {
                AdLogUtils.log(logTag, "getAdShopType  throwable:" + throwable.getMessage());
            }
        }
        return adShopType;

    }

    @Override
    public void catchSensitive(List<AbstractAds> success, List<TTFeedAd> originSuccessData, String request) {
        CsjAdCatcher.reportFeedAdsFromDefaultSource(success, adStrategy, originSuccessData, request);
    }

    @Override
    public AbstractAds getAdWrapper() {
        // Each call returns a new CsjNativeAd, so no wrapper is shared between calls.
        return new CsjNativeAd();
    }

    @Override
    public void loadNative(String requestId, final List<AdLevel> originalData) {
        AdLogUtils.log("native", "csj NativeAdLoader loadNative start");

        Context context = this.context;
        if (context == null) {
            if (callBack != null) {
                forwardLoadError(this, "0", "context is null", callBack);
                return;
            }
        }
        int expectExpressWidth;
        int expectExpressHeight;
        // A size of 0 in the request params means the caller did not set it. Width then falls back
        // to the screen width in dp minus 10, and height to width / 1.78. For example, 1080 px at
        // density 3.0 gives (int)(360 + 0.5 - 10) = 350, then (int)(350 / 1.78) = 196.
        float scale = context.getResources().getDisplayMetrics().density;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The request params must be an IAdRequestParam here; otherwise the cast throws out of
        // loadNative.
        if (((IAdRequestParam) mRequestParam.getRequestParams()).getImageWidth() != 0) {
            expectExpressWidth = ((IAdRequestParam) mRequestParam.getRequestParams()).getImageWidth();
        } else {
            expectExpressWidth = (int) ((width / scale + 0.5f) - 10);
        }
        if (((IAdRequestParam) mRequestParam.getRequestParams()).getImageHeight() != 0) {
            expectExpressHeight = ((IAdRequestParam) mRequestParam.getRequestParams()).getImageHeight();
        } else {
            expectExpressHeight = (int) (expectExpressWidth / 1.78f);
        }
        boolean autoPlay = false;
        IRequestParam requestParams = mRequestParam.getRequestParams();
        if (requestParams != null) {
            int autoPlayPolicy = requestParams.getAutoPlayPolicy();
            AdLogUtils.log("autoPlayPolicy:" + autoPlayPolicy);
            // Only policies 1 and 3 turn autoplay on; any other value, or null request params,
            // leaves it off.
            switch (autoPlayPolicy) {
                case 1:
                case 3:
                    autoPlay = true;
                    break;
                default:
                    break;
            }
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adStrategy.getAdCode())
                .setSupportDeepLink(true)
                .setUserData(buildMallExpandJson(requestParams))
                .setImageAcceptedSize(expectExpressWidth, expectExpressHeight)
                .setAdCount(adStrategy.getAdCount()).setIsAutoPlay(autoPlay);
        // CsjParamsHelper applies the strategy to the same builder, so it has to run before
        // build() for its settings to reach the slot.
        CsjParamsHelper.setSlotFromStrategy(builder, adStrategy);
        final AdSlot mSlot =builder.build();
        // startTime is taken before the native loader is created, so mSdkRequestTime covers
        // creation plus the request. It is recorded only on the success callback, not on errors.
        final long startTime = System.currentTimeMillis();
        // The SDK loader is created from the request params' context, not from this.context, which
        // served only the null check and display metrics.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mRequestParam.getRequestParams().getContext());
        if (mTTAdNative == null) {
            forwardLoadError(this, "0", "ttAdNative is null", callBack);
            return;
        }
        AdLogUtils.log(logTag,"csj csjSplashLoader loadNativeAd：");
        mTTAdNative.loadFeedAd(mSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                forwardFeedError(NativeAdLoader.this, code + "", message, callBack);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                long endTime = System.currentTimeMillis();
                mSdkRequestTime = endTime - startTime;
                // A null or empty list is reported as an error with code "0", so onAdLoadSuc only
                // ever sees at least one ad.
                if (list != null && !list.isEmpty()) {
                    onAdLoadSuc(list, requestId, originalData);
                } else {
                    forwardEmptyError(NativeAdLoader.this, "0", "csj requested data is null", callBack);
                }
            }
        });
    }

    /**
     * Builds a JSON array of name/value objects from two expand params, for use as slot user data.
     * For example, mall_media_uid "u1" alone gives [{"name":"media_uid","value":"u1"}].
     */
    public final String buildMallExpandJson(IRequestParam requestParams) {
        JSONArray jsonArray = new JSONArray();
        try {
            // Each entry is read in its own try, so a failure on one does not stop the other. A
            // failure here could be null requestParams or a null expand map. Only String values
            // are added; numbers are skipped.
            Object mediaUid = requestParams.getExpandParam().get("mall_media_uid");
            if (mediaUid instanceof String) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "media_uid");
                jsonObject.put("value", mediaUid);
                jsonArray.put(jsonObject);
            }
        } catch (Throwable e) {
        }
        try {
            Object rewardAmount = requestParams.getExpandParam().get("mall_reward_amount");
            JSONObject rewardJson = new JSONObject();
            if (rewardAmount instanceof String) {
                rewardJson.put("name", "reward_gold");
                rewardJson.put("value", rewardAmount);
                jsonArray.put(rewardJson);
            }
        } catch (Throwable e) {
        }
        if(AdLogUtils.check()){
            if(jsonArray.length() > 0){
                AdLogUtils.log(logTag,"csj csjSplashLoader loadNativeAd jsonArray："+jsonArray.toString());
            }
        }
        // With neither entry present, the result is the string "[]".
        return jsonArray.toString();
    }

    @Override
    public void setEcpm(AbstractAds ad, TTFeedAd data, List<AdLevel> originalData) {
        // Reads the price from the media extra map and passes it as a string to CpmHelper, with
        // the strategy and original levels. With no map or no price, the initial priceStr is
        // passed. Nothing happens if either argument is null.
        if(ad!=null&&data!=null){
            String priceStr = "";
            Map<String, Object> mediaExtraInfo = data.getMediaExtraInfo();
            if(mediaExtraInfo!=null){
                Object price = mediaExtraInfo.get("price");
                if(price!=null){
                    AdLogUtils.log("sdkType:"+ad.getSdkType()+""+ad.getBidType()+" 三方实时价格 price:"+price);
                    priceStr = String.valueOf(price);
                }
            }
            CpmHelper.setEcpm(adStrategy, ad, priceStr, originalData, "");
            AdLogUtils.log(""+ad.getEcpm());
        }
    }

    @Override
    public void assembleExpandParam(TTFeedAd data, AbstractAds abstractAds) {
        // super runs first, so the shop type set here comes after whatever the base method sets.
        // Null arguments skip only the shop type.
        super.assembleExpandParam(data,abstractAds);
        if(abstractAds!=null&&data!=null){
            abstractAds.setShopAdType(getShopAdType(data));
        }
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds ad, TTFeedAd data, List<AdLevel> originalData) {
        AdLogUtils.log("VC-sdkRequestId：getMoreInfoFromAd");
        // request_id fills both the SDK request id and the show id, and tag_id fills the tag id.
        // Each is copied with String.valueOf only when present, so a missing key leaves the
        // wrapper's field untouched.
        if(ad!=null&&data!=null){
            Map<String, Object> mediaExtraInfo = data.getMediaExtraInfo();
            if(mediaExtraInfo!=null){
                Object requestId = mediaExtraInfo.get("request_id");
                Object slotId = mediaExtraInfo.get("tag_id");
                if(slotId!=null){
                    ad.setSdkTagId(String.valueOf(slotId));
                }
                if(requestId!=null){
                    ad.setSdkRequestId(String.valueOf(requestId));
                    ad.setSdkShowId(String.valueOf(requestId));
                    AdLogUtils.log(""+requestId+" sdkTagId:"+slotId);
                }
            }
        }
    }

    /**
     * The three forward helpers all delegate to onError with the same arguments. They only tell
     * apart SDK errors, empty results and local setup failures at the call site.
     */
    private static void forwardFeedError(NativeAdLoader loader, String code, String message, AdLoadCallBack callBack) {
        loader.onError(code, message, callBack);
    }

    private static void forwardEmptyError(NativeAdLoader loader, String code, String message, AdLoadCallBack callBack) {
        loader.onError(code, message, callBack);
    }

    private static void forwardLoadError(NativeAdLoader loader, String code, String message, AdLoadCallBack callBack) {
        loader.onError(code, message, callBack);
    }
}
