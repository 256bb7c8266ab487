/*
 * Loads template-rendered express ads from the TTAdSdk, as banners or as native express ads, and
 * wraps each TTNativeExpressAd in a CsjNativeExpressAd built with the caller's margins.
 * loadExpressAd sizes the express view from the request params or the screen, chooses autoplay
 * from the policy, builds the AdSlot and sends it to the SDK call selected by isBanner. Both calls
 * share one listener, which times the request and passes non-empty results to onAdLoadSuc. setEcpm
 * and getMoreInfoFromAd copy price, request id and tag id from an ad's media extra map onto a
 * wrapper.
 */
package com.zennora.business.component.csj.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennora.business.component.csj.CsjAdCatcher;
import com.zennora.business.component.csj.CsjParamsHelper;
import com.zennora.business.component.csj.core.CsjNativeExpressAd;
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

import java.util.List;
import java.util.Map;

public class NativeExpressAdLoader extends BaseAdLoader<TTNativeExpressAd> {
    public final String logTag = "nativeExpress_" + NativeExpressAdLoader.class.getSimpleName();

    /**
     * Keeps the params in the inherited mRequestParam field; loadExpressAd and getAdWrapper both
     * read sizes and margins from it.
     */
    public NativeExpressAdLoader(Context context, ISdkRequestParam mRequestParam, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
        this.mRequestParam = mRequestParam;
    }

    @Override
    public void catchSensitive(final List<AbstractAds> success, List<TTNativeExpressAd> originSuccessData, String requestId) {
        CsjAdCatcher.reportNativeExpressAds(success, adStrategy, originSuccessData, requestId);
    }

    @Override
    public AbstractAds getAdWrapper() {
        // Margins default to 0. If reading fails midway, for example on a bad cast or null params,
        // the margins already read keep their values and the rest stay 0. The callback and the
        // four margins go into each new wrapper.
        int left = 0, top = 0 , right = 0 , bottom = 0;
        try {
            left = ((IAdRequestParam) mRequestParam.getRequestParams()).getExpressMarginLeft();
            top = ((IAdRequestParam) mRequestParam.getRequestParams()).getExpressMarginTop();
            right = ((IAdRequestParam) mRequestParam.getRequestParams()).getExpressMarginRight();
            bottom = ((IAdRequestParam) mRequestParam.getRequestParams()).getExpressMarginBottom();
        } catch (Exception e){
            e.printStackTrace();
        }
        return new CsjNativeExpressAd(callBack, left, top, right, bottom);
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds ad, TTNativeExpressAd data, List<AdLevel> originalData) {
        // request_id becomes both the SDK request id and the show id, and tag_id becomes the tag
        // id. Each is set only when its key is present.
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
                }
            }
        }
    }

    @Override
    public void setEcpm(AbstractAds ad, TTNativeExpressAd data, List<AdLevel> originalData) {
        if(ad!=null&&data!=null){
            // Without a map or price entry, "0" is what CpmHelper receives. Nothing is set when
            // either argument is null.
            String priceStr = "0";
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

    /**
     * isBanner only selects which SDK load call receives the slot. Sizing, autoplay and the
     * listener are the same for both.
     */
    public void loadExpressAd(final String requestId, final List<AdLevel> originalData, boolean isBanner) {
        AdLogUtils.log("nativeExpress", "csj NativeExpressAdLoader loadNative start");

        Context context = this.context;
        if (context == null) {
            if (callBack != null) {
                forwardLoadError(this, "0", "context is null", callBack);
                return;
            }
        }
        int expectExpressWidth;
        int expectExpressHeight;
        // A value of 0 means the caller set no size. Width falls back to the screen dp width minus
        // 10, and height to width / 6.4, a wide strip. For example, 1080 px at density 3.0 gives
        // 350, then (int)(350 / 6.4) = (int)54.69 = 54.
        float scale = context.getResources().getDisplayMetrics().density;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The request params must be an IAdRequestParam, or the cast throws out of this method.
        if (((IAdRequestParam) mRequestParam.getRequestParams()).getExpressViewWidth() != 0) {
            expectExpressWidth = ((IAdRequestParam) mRequestParam.getRequestParams()).getExpressViewWidth();
        } else {
            expectExpressWidth = (int) ((width / scale + 0.5f) - 10);
        }
        if (((IAdRequestParam) mRequestParam.getRequestParams()).getExpressViewHeight() != 0) {
            expectExpressHeight = ((IAdRequestParam) mRequestParam.getRequestParams()).getExpressViewHeight();
        } else {
            expectExpressHeight = (int) (expectExpressWidth / 6.4f);
        }
        AdLogUtils.log(logTag,"screenWidth:"+expectExpressWidth+"height:"+expectExpressHeight);
        boolean autoPlay = false;
        IRequestParam requestParams = mRequestParam.getRequestParams();
        if (requestParams != null) {
            int autoPlayPolicy = requestParams.getAutoPlayPolicy();
            AdLogUtils.log("autoPlayPolicy:" + autoPlayPolicy);
            // Policies 1 and 3 enable autoplay; every other value, and null params, keep it off.
            switch (autoPlayPolicy) {
                case 1:
                case 3:
                    autoPlay = true;
                    break;
                default:
                    break;
            }
        }
        // The size goes to setExpressViewAcceptedSize, because these ads are rendered by the SDK
        // template rather than from images.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adStrategy.getAdCode())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expectExpressWidth, expectExpressHeight)
                .setAdCount(adStrategy.getAdCount())
                .setIsAutoPlay(autoPlay);
        // The strategy helper must touch the builder before build(), or its settings are lost.
        CsjParamsHelper.setSlotFromStrategy(builder, adStrategy);
        final AdSlot mSlot = builder.build();
        // Timing starts before the SDK loader is created, so mSdkRequestTime includes that
        // creation. It is only written on success.
        final long startTime = System.currentTimeMillis();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mRequestParam.getRequestParams().getContext());
        if (mTTAdNative == null) {
            forwardLoadError(this, "0", "ttAdNative is null", callBack);
            return;
        }
        AdLogUtils.log(logTag,"csj CsjNativeExpressAdLoader loadNativeAd：");
        // One listener serves both the banner and the native express call, so their results follow
        // the same success and error paths.
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                forwardFeedError(NativeExpressAdLoader.this, code + "", message, callBack);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                long endTime = System.currentTimeMillis();
                mSdkRequestTime = endTime - startTime;
                // A null or empty list is turned into a code "0" error before onAdLoadSuc, which
                // therefore never receives an empty list.
                if (ads == null || ads.isEmpty()) {
                    forwardEmptyError(NativeExpressAdLoader.this, "0", "csj requested data is null", callBack);
                    return;
                }
                onAdLoadSuc(ads, requestId, originalData);
            }
        };
        if(isBanner){
            mTTAdNative.loadBannerExpressAd(mSlot,listener);
        } else {
            mTTAdNative.loadNativeExpressAd(mSlot,listener);
        }
    }

    /**
     * All three helpers just call onError. Separate names only mark whether the cause was the SDK,
     * an empty result or local setup.
     */
    private static void forwardFeedError(NativeExpressAdLoader loader, String code, String message, AdLoadCallBack callBack) {
        loader.onError(code, message, callBack);
    }

    private static void forwardEmptyError(NativeExpressAdLoader loader, String code, String message, AdLoadCallBack callBack) {
        loader.onError(code, message, callBack);
    }

    private static void forwardLoadError(NativeExpressAdLoader loader, String code, String message, AdLoadCallBack callBack) {
        loader.onError(code, message, callBack);
    }
}
