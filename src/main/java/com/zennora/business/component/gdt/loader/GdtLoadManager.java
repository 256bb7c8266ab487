/*
 * Chooses and starts the ad-format loader for a request. The scene type is taken from the request,
 * unless it is 8 and the original sense type is nonzero, in which case the sense type is used. A
 * nonzero slot type on the strategy wins; otherwise the scene value is mapped to a slot type, and
 * the result is written back onto the strategy. loadAdInner then builds a new loader for that slot
 * type and starts it. Failures go to the callback's onFail with code 620 or 619, and cache loads
 * always fail.
 */
package com.zennora.business.component.gdt.loader;

import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;

public class GdtLoadManager implements ISdkAdLoader {
    public static final String TAG = GdtLoadManager.class.getName();

    @Override
    public void loadAd(ISdkRequestParam param, AdLoadCallBack back) {
        // A null request is rejected with code 620 before anything is read from it, and nothing
        // happens at all if the callback is also null.
        if (param == null) {
            if (back != null) {
                back.onFail(String.valueOf(620), "request param is null");
            }
            return;
        }

        final int sceneType = param.getAdSceneType();
        final int senseType = param.getOriginAdSenseType();
        // For example, sceneType 8 with senseType 3 gives 3, which maps to slot 3. sceneType 8
        // with senseType 0 stays 8, matches no case and falls through to the 619 failure.
        final int virtualSenseType = (sceneType == 8 && senseType != 0) ? senseType : sceneType;
        int slotType = 0;

        AdStrategy adStrategy = param.getAdStrategy();
        if (adStrategy != null) {
            slotType = adStrategy.getSlotType();
        }

        // The strategy's own slot type is used as is; this mapping applies only when it is 0.
        // Scenes 2 and 6 share slot 1, and scene 1 maps to slot 2, so scene and slot numbers are
        // not the same values.
        if (0 == slotType) {
            switch (virtualSenseType) {
                case 2:
                case 6:
                    slotType = 1; // feed流样式
                    break;
                case 3: // 插屏类型
                    slotType = 3;
                    break;
                case 5: // 激励视频类型
                    slotType = 5;
                    break;
                case 1:
                    slotType = 2; // 开屏
                    break;
            }
        }

        // The resolved value, fallback included, is stored before loading, so the strategy carries
        // the same slot type that picked the loader.
        if (adStrategy != null) {
            adStrategy.setSlotType(slotType);
        }
        loadAdInner(slotType, param, adStrategy, back);
    }

    @Override
    public void loadCacheAd(ISdkRequestParam param, AdLoadCallBack back) {
        if (back != null) {
            back.onFail(String.valueOf(620), "not support cache request");
        }
    }

    /**
     * Every call builds a fresh loader, started with the request id and a null level list. Feed
     * and reward take a plain Context, while interstitial and splash cast the request params to
     * IAdRequestParam for an Activity, so those formats throw ClassCastException on any other
     * param type.
     */
    private void loadAdInner(final int slotType, ISdkRequestParam param, AdStrategy adStrategy, AdLoadCallBack back) {
        AdLogUtils.log(GdtLoadManager.TAG, "GdtLoadManager loadAdInner slotType:" + slotType);
        switch (slotType) {
            case 1:
                NativeAdLoader gdtFeed = new NativeAdLoader(param.getRequestParams().getContext(), param, adStrategy, back);
                gdtFeed.loadNative(param.getRequestId(), null);
                break;

            case 5:
                RewardVideoAdLoader rewardAdLoader = new RewardVideoAdLoader(param.getRequestParams().getContext(), param, adStrategy, back);
                rewardAdLoader.loadRewardCore(param.getRequestId(), null);
                break;

            case 3:
                InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(
                        ((IAdRequestParam)param.getRequestParams()).getActivity(), param, adStrategy, back);
                interstitialAdLoader.loadInterstitial(param.getRequestId(), null);
                break;

            case 2:
                SplashAdLoader splashLoader = new SplashAdLoader(((IAdRequestParam)param.getRequestParams()).getActivity(), param, adStrategy, back);
                splashLoader.loadSplash(param.getRequestId(), null);
                break;

            // Reached for any unmapped slot, including 0 when neither the strategy nor the scene
            // mapping set one.
            default:
                if (back != null) {
                    back.onFail(String.valueOf(619), "not supported");
                }

                break;
        }
    }
}
