/*
 * Turns an ad request into a slot type and starts the loader for that slot. loadAd and loadCacheAd
 * both reject a null request through the callback with code 620 and replace scene type 8 with a
 * non-zero origin scene type. Both then resolve the slot type through getSlotType. loadAd
 * dispatches in loadAdInner, which subclasses may override, while loadCacheAd hands the slot type
 * to an a_2 instance. Slot types loadAdInner does not know are reported with code 619.
 */
package com.zennora.business.component.adx.loader;

import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;

public class AdxLoadManager implements ISdkAdLoader {

    public static final String TAG = AdxLoadManager.class.getName();

    @Override
    public void loadAd(ISdkRequestParam requestParam, AdLoadCallBack adLoadCallBack) {
        if (requestParam == null) {
            if (adLoadCallBack != null) {
                // The code is sent as the string "620". With a null callback the failure goes
                // unreported.
                adLoadCallBack.onFail(620 + "", "request param is null");
            }
            return;
        }
        int adSceneType = requestParam.getAdSceneType();
        int originAdSceneTYpe = requestParam.getOriginAdSenseType();
        // scene type 8 falls back to the origin scene type when one is set
        adSceneType = (adSceneType == 8 && originAdSceneTYpe != 0)
                ? originAdSceneTYpe
                : adSceneType;
        AdStrategy adStrategy = requestParam.getAdStrategy();
        // The scene type only matters here when the strategy gives no slot type.
        int slotType = getSlotType(adSceneType,adStrategy);
        loadAdInner(slotType,requestParam,adStrategy,adLoadCallBack);
    }

    @Override
    public void loadCacheAd(ISdkRequestParam requestParam, AdLoadCallBack adLoadCallBack) {
        if (requestParam == null) {
            if (adLoadCallBack != null) {
                adLoadCallBack.onFail(620 + "", "request param is null");
            }
            return;
        }
        int adSceneType = requestParam.getAdSceneType();
        int originAdSceneType = requestParam.getOriginAdSenseType();
        // scene type 8 falls back to the origin scene type when one is set
        adSceneType = (adSceneType == 8 && originAdSceneType != 0)
                ? originAdSceneType
                : adSceneType;
        AdStrategy adStrategy = requestParam.getAdStrategy();
        int slotType = getSlotType(adSceneType,adStrategy);
        // This path skips loadAdInner, so a subclass that overrides loadAdInner does not change
        // cache loads.
        new a_2<>(requestParam.getRequestParams().getContext(), requestParam.getAdStrategy(), adLoadCallBack).a(slotType, requestParam);
    }

    /**
     * A non-zero strategy slot type wins. Otherwise scene 1 maps to 2, scenes 2 and 6 to 1, 3 to 3
     * and 5 to 5. Any other scene keeps 0, which loadAdInner rejects as not supported. Example: a
     * null strategy with scene 6 gives slot 1, the native carousel loader.
     */
    private int getSlotType(int adSceneType,AdStrategy adStrategy) {
        int slotType = (adStrategy != null) ? adStrategy.getSlotType() : 0;
        // derive the slot type from the scene type when the strategy gives none
        if(slotType == 0){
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
            }
        }
        return slotType;
    }

    public void loadAdInner(int slotType,ISdkRequestParam requestParam,AdStrategy adStrategy,AdLoadCallBack adLoadCallBack) {
        AdLogUtils.log(TAG, "AdxLoadManager loadAdInner slotType:" + slotType);
        switch (slotType) {
            case 1: // 原生轮播广告
                c_2 nativeLoadManager = new c_2(requestParam.getRequestParams().getContext(), requestParam,adStrategy, adLoadCallBack);
                // Each loader is started with the request id and null as its second argument.
                nativeLoadManager.loadNative(requestParam.getRequestId(), null);
                break;
            case 2: // 开屏广告
                // The splash loader needs an Activity, so slot 2 requires request params that
                // implement IAdRequestParam. Otherwise this cast throws ClassCastException.
                e splashLoadManager = new e(((IAdRequestParam) requestParam.getRequestParams()).getActivity(),
                        requestParam, adStrategy, adLoadCallBack);
                splashLoadManager.loadSplash(requestParam.getRequestId(), null);
                break;
            case 5: // 信息流
                d informationLoadManager = new d(requestParam.getRequestParams().getContext(), requestParam, adStrategy,
                        adLoadCallBack);
                informationLoadManager.a(requestParam.getRequestId(), null);
                break;
            case 3: // 插屏
                b_2 interstitialLoadManager = new b_2(requestParam.getRequestParams().getContext(),
                        requestParam, adStrategy, adLoadCallBack);
                interstitialLoadManager.a(requestParam.getRequestId(), null);
                break;
            default:
                if (adLoadCallBack != null) {
                    adLoadCallBack.onFail(619 + "",
                            "not supported");
                }
        }
    }
}
