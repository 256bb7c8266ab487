/*
 * Entry point that turns a request param into one of four Baidu-backed loaders. loadAd fails at
 * once with code "620" when the param is null. Otherwise it resolves the ad scene, takes the slot
 * type from the strategy or derives it from the scene, writes that type back to the strategy, and
 * dispatches in loadAdInner. Cached loads are always refused with "620".
 */
package com.zennora.business.component.bd.loader;

import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;

public class BdLoadManager implements ISdkAdLoader {

    public static final String TAG = BdLoadManager.class.getName();

    @Override
    public void loadAd(ISdkRequestParam requestParam, AdLoadCallBack callBack) {
        if (requestParam == null) {
            if (callBack != null) {
                callBack.onFail(String.valueOf(620), "request param is null");
            }
            return;
        }
        int adScene = requestParam.getAdSceneType();
        int adSceneType = requestParam.getOriginAdSenseType();
        // Scene 8 is replaced by the original scene type when that type is non-zero. For example,
        // scene 8 with origin 3 is treated as scene 3 and ends up as slot 3.
        if (adScene == 8 && adSceneType != 0) {
            adScene = adSceneType;
        }
        AdStrategy adStrategy = requestParam.getAdStrategy();
        int slotType = 0;
        if (adStrategy != null) {
            slotType = adStrategy.getSlotType();
        }
        if (slotType == 0) {
            // Derive the slot type from the ad scene when the strategy gives none
            switch (adScene) {
                // Scene 1 becomes slot 2 (splash), scenes 2 and 6 become slot 1 (native), scene 3
                // becomes slot 3 (interstitial) and scene 5 becomes slot 5 (reward). Any other
                // scene, such as 4 or an unresolved 8, leaves the slot at 0, which loadAdInner
                // answers with "619".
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
        if (adStrategy != null) {
            // Writing the resolved slot back lets later users of the strategy see the derived type
            // instead of 0. With no strategy, the value is used only for this dispatch.
            adStrategy.setSlotType(slotType);
        }
        loadAdInner(slotType, requestParam, adStrategy, callBack);
    }

    @Override
    public void loadCacheAd(ISdkRequestParam requestParam, AdLoadCallBack callBack) {
        if (callBack != null) {
            callBack.onFail(String.valueOf(620), "not support cache request");
        }
    }

    private void loadAdInner(int slotType, ISdkRequestParam requestParam, AdStrategy adStrategy, AdLoadCallBack callBack) {
        AdLogUtils.log(TAG, "BDLoadManager loadAdInner slotType:" + slotType);
        // Each branch builds a new loader for this request and starts it with the request id and
        // null price levels. Results and failures reach callBack through that loader.
        switch (slotType) {
            case 2:
                // Splash needs an Activity, so the request params are cast to IAdRequestParam,
                // which throws ClassCastException for any other type. The other slot types use
                // only a Context.
                BaiduSplashLoader baiduSplashAdLoader = new BaiduSplashLoader(((IAdRequestParam) requestParam.getRequestParams()).getActivity(), requestParam, adStrategy, callBack);
                baiduSplashAdLoader.loadSplash(requestParam.getRequestId(), null);
                break;
            case 1:
                BdNativeLoader gdtNativeAdLoader = new BdNativeLoader(requestParam.getRequestParams().getContext(), requestParam, adStrategy, callBack);
                gdtNativeAdLoader.loadNative(requestParam.getRequestId(), null);
                break;
            case 3:
                BdInterstitialLoader loader = new BdInterstitialLoader(requestParam.getRequestParams().getContext(), requestParam, adStrategy, callBack);
                loader.requestAd(requestParam.getRequestId(), null);
                break;
            case 5:
                BdRewardLoader rewardVideoLoader = new BdRewardLoader(requestParam.getRequestParams().getContext(), requestParam, adStrategy, callBack);
                rewardVideoLoader.requestAd(requestParam.getRequestId(), null);
                break;
            default:
                if (callBack != null) {
                    callBack.onFail(String.valueOf(619), "not supported");
                }
                break;
        }
    }
}
