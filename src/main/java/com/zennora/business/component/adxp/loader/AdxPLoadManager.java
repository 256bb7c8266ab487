/*
 * Routes an ad request from the shared SDK protocol to the AdxP loader that matches its resolved
 * slot type. loadAd and loadCacheAd both reject a null request through the callback, swap scene
 * type 8 for the original sense type when that is nonzero, and resolve the slot type through
 * getSlotType, which also writes the result back onto the strategy. loadAd then passes it to
 * loadAdInner, which builds a native, native-express, splash, interstitial or reward loader and
 * may record the request for replay. loadCacheAd instead gives the slot type to a CacheAdLoader.
 */
package com.zennora.business.component.adxp.loader;

import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;

import unnamed.AdContext;

public class AdxPLoadManager implements ISdkAdLoader {

    public static final String TAG = "com.zennora.business.component.adxp.loader.AdxPLoadManager";

    @Override
    public void loadAd(ISdkRequestParam param, AdLoadCallBack callback) {
        // A null request is reported through the callback with code 620 and nothing else happens;
        // with a null callback as well, the call just returns.
        if (param == null) {
            if (callback != null) {
                callback.onFail(String.valueOf(620), "request param is null");
            }
            return;
        }
        int adSceneType = param.getAdSceneType();
        int originAdSenseType = param.getOriginAdSenseType();
        // Scene type 8 is replaced only when the original sense type is nonzero. A request with
        // scene 8 and origin 0 keeps 8, which getSlotType does not map, so it ends as not
        // supported unless the strategy names a slot type.
        if (adSceneType == 8 && originAdSenseType != 0) {
            adSceneType = originAdSenseType;
        }
        AdStrategy strategy = param.getAdStrategy();
        // Without a strategy the render type stays 0. In loadAdInner only the value 2 changes
        // anything, choosing native express for slot type 1.
        int renderType = 0;
        if (strategy != null) {
            renderType = strategy.getRenderType();
        }

        int slotType = getSlotType(adSceneType, strategy);

        loadAdInner(slotType, renderType, param, strategy, callback);

    }

    // 策略未指定slot type时，按场景类型转换
    private int getSlotType(int adSceneType, AdStrategy adStrategy) {

        // A nonzero slot type from the strategy wins; the scene mapping below only fills in a
        // value when the strategy gives 0 or is absent.
        int slotType = adStrategy != null ? adStrategy.getSlotType() : 0;

        if(slotType == 0) {
            // Scene types 2 and 6 both map to slot 1. Scene types not listed, such as 4 or 8,
            // leave slot type 0, which loadAdInner rejects.
            switch (adSceneType) {
                case 1:
                    slotType = 2;
                    break;
                case 2:
                case 6:
                    slotType = 1;
                    break;
                case 3:
                    slotType = 3;
                    break;
                case 5:
                    slotType = 5;
                    break;
            }
        }

        // The strategy then holds the resolved value; for example, scene 1 with a strategy slot
        // type of 0 leaves 2 on the strategy.
        if (adStrategy != null) {
            adStrategy.setSlotType(slotType);
        }

        return slotType;
    }

    /**
     * Each branch builds a fresh loader bound to this request and starts it with the request id
     * and no levels, so results reach the caller only through the callback given to that loader.
     * mRequestParam and its inner params must be non-null, because every supported branch
     * dereferences them.
     */
    public void loadAdInner(int slotType, int renderType, ISdkRequestParam mRequestParam, AdStrategy adStrategy, AdLoadCallBack callback) {

        AdLogUtils.log(TAG, "AdxLoadManager loadAdInner slotType:" + slotType + "   renderType:" + renderType);

        //根据不同的类型选择不同的广告加载器
        switch (slotType) {
            case 1: {
                if (renderType == 2) {
                    AdLogUtils.log(TAG, "AdxLoadManager loadAdInner start nativeExpress loading");
                    AdxPNativeExpressAdLoader adxNativeExpressLoader = new AdxPNativeExpressAdLoader(mRequestParam.getRequestParams().getContext(), mRequestParam, adStrategy, callback);
                    adxNativeExpressLoader.loadNativeExpress(mRequestParam.getRequestId(), null);
                } else {
                    AdLogUtils.log(TAG, "AdxLoadManager loadAdInner start native loading");
                    AdxPNativeAdLoader adxNativeLoader = new AdxPNativeAdLoader(mRequestParam.getRequestParams().getContext(), mRequestParam, adStrategy, callback);
                    adxNativeLoader.loadNative(mRequestParam.getRequestId(), null);
                }
                break;
            }
            case 2: {
                // The splash loader needs an activity, so the inner params are cast to
                // IAdRequestParam. Any other params type throws ClassCastException here.
                AdxPSplashLoader adxSplashLoader = new AdxPSplashLoader(
                        ((IAdRequestParam) mRequestParam.getRequestParams()).getActivity(),
                        mRequestParam,
                        adStrategy, callback);
                adxSplashLoader.loadSplash(mRequestParam.getRequestId(), null);
                break;
            }
            case 3: {
                InterstitialAdLoader adxInterstitialLoader = new InterstitialAdLoader(mRequestParam.getRequestParams().getContext(), mRequestParam, adStrategy, callback);
                adxInterstitialLoader.loadInterstitial2(mRequestParam.getRequestId(), null);
                break;
            }
            case 5: {
                AdxPRewardLoader adxRewardLoader = new AdxPRewardLoader(mRequestParam.getRequestParams().getContext(), mRequestParam, adStrategy, callback);
                adxRewardLoader.loadReward2(mRequestParam.getRequestId(), null);
                break;
            }
            // Any slot type other than 1, 2, 3 or 5, including 0 from an unmapped scene, fails
            // with code 619.
            default:
                if (callback != null) {
                    callback.onFail(String.valueOf(619), "not supported");
                }
                break;
        }

        // Replay saving runs after every branch, including the unsupported one, so a rejected
        // request is still recorded when replay is on.
        if (AdConfigStatic.needOpenReplay) {
            AdContext.getInstance().saveReplayRequest(mRequestParam);
        }
    }

    @Override
    public void loadCacheAd(ISdkRequestParam param, AdLoadCallBack callback) {
        if (param == null) {
            if (callback != null) {
                callback.onFail(String.valueOf(620), "request param is null");
            }
            return;
        }
        int adSceneType = param.getAdSceneType();
        int originAdSenseType = param.getOriginAdSenseType();
        if (adSceneType == 8 && originAdSenseType != 0) {
            adSceneType = originAdSenseType;
        }
        AdStrategy strategy = param.getAdStrategy();

        int slotType = getSlotType(adSceneType, strategy);

        // Unlike loadAd, no render type is read here; the cache loader works only from the slot
        // type and the strategy.
        CacheAdLoader<?> adLoader = new CacheAdLoader<>(param.getRequestParams().getContext(), param.getAdStrategy(), callback);
        adLoader.loadCache2(slotType, param);
    }
}
