/*
 * Loads a single full-screen video ad and makes its wrapper available in two stages. First, the
 * load callback sets the loaded flag, creates the shared CsjInterstitialExpress wrapper and hands
 * the ad to onAdLoadSuc. Later, the cached-material callback records the cache time and marks that
 * same wrapper ready. getAdWrapper returns null until the load callback has run, and the ecpm is
 * only updated when the SDK supplies a price.
 */
package com.zennora.business.component.csj.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zennora.business.component.csj.CsjAdCatcher;
import com.zennora.business.component.csj.core.CsjInterstitialExpress;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.BaseAdLoader;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CsjFullScreenAdLoader extends BaseAdLoader<TTFullScreenVideoAd> {

    /**
     * Becomes true only in onFullScreenVideoAdLoad and controls whether getAdWrapper hands out the
     * wrapper.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * A single wrapper is shared by the load and cache callbacks; createWrapper builds it lazily.
     */
    public CsjInterstitialExpress adWrapper;

    public CsjFullScreenAdLoader(Context context, ISdkRequestParam mRequestParam, AdStrategy strategy, AdLoadCallBack callBack) {
        super(context, strategy, callBack);
        this.mRequestParam = mRequestParam;
    }

    @Override
    public void catchSensitive(List<AbstractAds> ads, List<TTFullScreenVideoAd> responses, String requestId) {
        // Only the first ad and the first response are reported, and null or empty lists are
        // skipped.
        if (ads == null || ads.size() <= 0 || responses == null || responses.size() <= 0) {
            return;
        }
        CsjAdCatcher.reportPopupAd(ads.get(0), responses.get(0), adStrategy,requestId);
    }

    @Override
    public AbstractAds getAdWrapper() {
        // Before a successful load this returns null, even if the cache callback has already
        // created the wrapper.
        return loaded.get() ? adWrapper : null;
    }

    public final void createWrapper() {
        // Both callbacks call this, so whichever runs first creates the wrapper and the other
        // reuses it.
        if (adWrapper == null){
            adWrapper = new CsjInterstitialExpress(callBack);
        }
    }

    @Override
    public void setEcpm(AbstractAds ads, TTFullScreenVideoAd ad, List<AdLevel> levels) {
        if (ads == null || ad == null) return;
        // 实时价格
        String realEcpm = null;
        Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            Object price = mediaExtraInfo.get("price");
            if (price != null) {
                AdLogUtils.log("sdkType:" + ads.getSdkType() + " bidType:" + ads.getBidType() + " \u4e09\u65b9\u5b9e\u65f6\u4ef7\u683c price:" + price);
                realEcpm = String.valueOf(price);
                CpmHelper.setEcpm(adStrategy, ads, realEcpm, levels, "C");
                AdLogUtils.log("\u66f4\u65b0\u540e\u7684\u5b9e\u65f6\u4ef7\u683c ecpm\uff1a" + ads.getEcpm());
            }
        }
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds ads, TTFullScreenVideoAd ad, List<AdLevel> adLevelList) {
        if (ads == null || ad == null) {
            return;
        }
        Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            Object requestId = mediaExtraInfo.get("request_id");
            Object tag_id = mediaExtraInfo.get("tag_id");
            if (tag_id != null) {
                ads.setSdkTagId(String.valueOf(tag_id));
            }
            if (requestId != null) {
                String requestIdString = String.valueOf(requestId);
                ads.setSdkRequestId(requestIdString);
                // As in the draw loader, the SDK request id serves as both the request id and the
                // show id.
                ads.setSdkShowId(requestIdString);
                // A missing tag id is logged as "null" because string concatenation is used.
                AdLogUtils.log("VC-ID TTFullScreenVideoAd\uff1a"+requestId+" sdkTagId:"+tag_id);
            }
        }
    }

    public void loadFullScreenVideo(String reqId, List<AdLevel> adLevels) {
        if (context == null) {
            if (callBack != null) {
                super.onError("0", "context is null", callBack);
                return;
            }
        }
        // An empty or null code fails with "slotId is empty" before any SDK object is created.
        String code = adStrategy.getAdCode();
        if (TextUtils.isEmpty(code)) {
            super.onError("0", "slotId is empty", callBack);
            return;
        }
        // The slot built below always asks for exactly one ad in portrait orientation (1) and
        // ignores the strategy's ad count.
        IAdRequestParam baseRequestParams = (IAdRequestParam) mRequestParam.getRequestParams();
        //创建广告位参数
        AdSlot adSlot = new AdSlot.Builder()
                //广告ID
                .setCodeId(code)
                //广告个数
                .setAdCount(1)
                //允许拉起第三方
                .setSupportDeepLink(true)
                //竖屏
                .setOrientation(1)
                .build();
        //创建请求工具
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mRequestParam.getRequestParams().getContext());
        if (ttAdNative == null) {
            super.onError("0", "ttAdNative is null", callBack);
            return;
        }
        // The timer starts just before the request call, so creating the native instance is not
        // included in the measured time.
        long startRequestTime = System.currentTimeMillis();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                CsjFullScreenAdLoader.super.onError(String.valueOf(code), message, callBack);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The load time is kept in the inherited mLoadingTime field so the cache callback
                // can measure the material cache time from it.
                mLoadingTime = System.currentTimeMillis();
                CsjFullScreenAdLoader.this.mSdkRequestTime = mLoadingTime - startRequestTime;
                //这个时候就认为没素材也可以判定为请求成功
                loaded.set(true);
                createWrapper();
                // The single ad is wrapped in a list to fit the list-based success API.
                List<TTFullScreenVideoAd> data = new ArrayList<>();
                data.add(ttFullScreenVideoAd);
                onAdLoadSuc(data, reqId, adLevels);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                //素材缓存完成
                long cacheTime = System.currentTimeMillis();
                // For example, a load at 1000 ms and a cache at 1600 ms record a material cache
                // time of 600 ms.
                CsjFullScreenAdLoader.this.setMaterialCacheTime(cacheTime - mLoadingTime);
                createWrapper();
                // Marking ready goes through createWrapper first, so markReady always has a
                // wrapper to act on.
                adWrapper.markReady();
            }
        });
    }
}
