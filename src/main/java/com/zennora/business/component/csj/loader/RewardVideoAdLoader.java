/*
 * Loads one rewarded video from the TTAdSdk and exposes it through a single CsjRewardAd wrapper
 * shared by the load and cache callbacks. loadRewardVideo checks the context and ad code, then
 * requests one ad. onRewardVideoAdLoad records timing, sets loadedFlag, creates the wrapper and
 * passes the ad to onAdLoadSuc. onRewardVideoCached later records cache time and signals the same
 * wrapper. getAdWrapper returns the wrapper only after loadedFlag is set.
 */
package com.zennora.business.component.csj.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zennora.business.component.csj.CsjAdCatcher;
import com.zennora.business.component.csj.core.CsjRewardAd;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.BaseAdLoader;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAdLoader extends BaseAdLoader<TTRewardVideoAd> {
    /**
     * Created lazily by ensureWrapper from either SDK callback, so load and cache events act on
     * one instance.
     */
    public CsjRewardAd rewardWrapper;
    /**
     * Set true only in onRewardVideoAdLoad and never reset here; it gates what getAdWrapper
     * returns.
     */
    public AtomicBoolean loadedFlag = new AtomicBoolean(false);

    public RewardVideoAdLoader(Context context, ISdkRequestParam param, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
        this.mRequestParam = param;
    }

    @Override
    public void catchSensitive(List<AbstractAds> validResult, List<TTRewardVideoAd> originSuccessData, String requestId) {
        // Reports only when both the wrapped list and the raw ad list are non-empty; otherwise it
        // returns without reporting.
        if (validResult != null && validResult.size() > 0) {
            if (originSuccessData == null || originSuccessData.size() <= 0) {
                return;
            }
            CsjAdCatcher.reportRewardVideoAds(validResult, adStrategy,  originSuccessData, requestId);
        }
    }

    @Override
    public AbstractAds getAdWrapper() {
        // Returns null until the load callback has set the flag.
        if (loadedFlag.get()) {
            return rewardWrapper;
        }
        return null;
    }

    @Override
    public void setEcpm(AbstractAds ad, TTRewardVideoAd data, List<AdLevel> originalData) {
        // ad must be non-null, since getAdDi is called before any check. CpmHelper is only called
        // when the media extra map exists, and "0" is passed if that map lacks a price. Without
        // the map, this method sets no eCPM.
        String priceStr = "0";
        AdLogUtils.log("" + ad.getAdDi());
        if(data!=null){
            Map<String, Object> mediaExtraInfo = data.getMediaExtraInfo();
            if(mediaExtraInfo!=null){
                Object price = mediaExtraInfo.get("price");
                if(price!=null){
                    AdLogUtils.log("sdkType:"+ad.getSdkType()+""+ad.getBidType()+" 三方实时价格 price:"+price);
                    priceStr = String.valueOf(price);
                }
                CpmHelper.setEcpm(adStrategy, ad, priceStr, originalData, "");
                AdLogUtils.log(""+ad.getEcpm());
            }
        }
    }

    @Override
    public void getMoreInfoFromAd(AbstractAds ad, TTRewardVideoAd data, List<AdLevel> originalData) {
        // request_id is copied to both the SDK request id and the show id, and tag_id to the tag
        // id, each only when present.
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
                    AdLogUtils.log("VC-ID TTFullScreenVideoAd："+requestId+" sdkTagId:"+slotId);
                }
            }
        }
    }

    public void loadRewardVideo(final String requestId, final List<AdLevel> originalData) {
        // When callBack is null, the null-context branch does not return, and loading continues.
        if (context == null) {
            if (callBack != null) {
                onError("0", "context is null", callBack);
                return;
            }
        }
        final String adCode = adStrategy.getAdCode();
        // An empty ad code is reported as an error before any SDK object is created.
        if (TextUtils.isEmpty(adCode)) {
            onError("0", "slotId is empty", callBack);
            return;
        }
        // Exactly one ad is requested, so onRewardVideoAdLoad always wraps a single ad.
        AdSlot.Builder builder =  new AdSlot.Builder()
                .setCodeId(adCode)
                .setAdCount(1)
                .setSupportDeepLink(true)//是否支持 DeepLink
                .setOrientation(1);
        // Request time runs from here to the load callback, so it includes creation of the SDK
        // loader.
        final long startTime = System.currentTimeMillis();
        final TTAdNative mAdNative = TTAdSdk.getAdManager().createAdNative(mRequestParam.getRequestParams().getContext());
        if (mAdNative == null) {
            onError("0", "ttAdNative is null", callBack);
            return;
        }
        //请求广告
        mAdNative.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                forwardLoadError(RewardVideoAdLoader.this, String.valueOf(code), message, callBack);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                long endTime = System.currentTimeMillis();
                // Cache time is measured from mLoadingTime, set in onRewardVideoAdLoad, to this
                // cache callback.
                setMaterialCacheTime(endTime - mLoadingTime);
                // ensureWrapper makes sure rewardWrapper is not null before onRenderSuccess2 is
                // called.
                ensureWrapper();
                rewardWrapper.onRenderSuccess2();
            }

            @Override
            public void onRewardVideoCached() {

            }

            //视频广告的素材加载完毕，比如视频url等在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // mLoadingTime both ends the request timing and starts the cache timing used in
                // onRewardVideoCached.
                mLoadingTime = System.currentTimeMillis();
                long endTime  = mLoadingTime;
                mSdkRequestTime = endTime - startTime;
                // The flag and wrapper are set before onAdLoadSuc, so getAdWrapper returns a
                // non-null wrapper from then on.
                loadedFlag.set(true);
                ensureWrapper();
                // The single ad is put in a list to fit the shared onAdLoadSuc signature.
                List<TTRewardVideoAd> ads = new ArrayList<>();
                ads.add(ad);
                onAdLoadSuc(ads, requestId, originalData);
            }
        });
    }

    /**
     * Creates the wrapper at most once with the current callBack. Later calls keep the existing
     * instance, so both callbacks share it.
     */
    public final void ensureWrapper() {
        if (null == rewardWrapper) {
            rewardWrapper = new CsjRewardAd(callBack);
        }
    }

    /**
     * Lets the anonymous listener reach the loader's onError. Inside the listener, the plain name
     * onError refers to the listener's own method.
     */
    private static void forwardLoadError(RewardVideoAdLoader loader, String code, String message, AdLoadCallBack callBack) {
        loader.onError(code, message, callBack);
    }
}
