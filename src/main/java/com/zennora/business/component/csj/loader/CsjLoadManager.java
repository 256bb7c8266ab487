/*
 * Picks and starts the right openadsdk loader for one ad request. loadAd checks the param and
 * strategy, works out a slot type from the scene type when the strategy leaves it at 0, and writes
 * the result back into the strategy. loadAdInner then creates a new loader for that slot type and
 * starts its load with null ad levels. Cache requests are not supported and always fail.
 */
package com.zennora.business.component.csj.loader;

import android.text.TextUtils;

import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;

public class CsjLoadManager implements ISdkAdLoader {

    /**
     * The full class name is used as the log tag.
     */
    public static final String TAG = CsjLoadManager.class.getName();

    @Override
    public void loadAd(ISdkRequestParam param, final AdLoadCallBack callBack) {
        // A null param fails with code "620" and never touches the strategy.
        if (param == null) {
            if (callBack != null) {
                callBack.onFail(String.valueOf(620), "request param is null");
            }
            return;
        }
        // 广告位所在的场景类型
        int adGroupSceneSubType = param.getAdSceneType();
        // 广告位场景子分类
        int originAdSenseType = param.getOriginAdSenseType();
        // 场景类型为 8 时改用原始场景类型
        if (adGroupSceneSubType == 8 && originAdSenseType != 0) {
            // For example, scene 8 with original type 3 becomes 3, which maps to slot type 3 and
            // the full-screen loader.
            adGroupSceneSubType = originAdSenseType;
        }
        //在最后的选择中使用
        int renderType;

        //判断策略是否支持
        AdStrategy adStrategy = param.getAdStrategy();
        // A null strategy fails with code "619" before any slot type is worked out.
        if (adStrategy == null) {
            if(callBack != null) {
                callBack.onFail(String.valueOf(619), "strategy is null");
            }
            return;
        }else {
            // renderType is only used for slot type 1, where it picks express or native rendering.
            renderType = adStrategy.getRenderType();
        }
        int slotType = adStrategy.getSlotType();
        // 未指定广告位类型时按场景类型推断：1 信息流，2 开屏，3 全屏视频，4 banner，5 激励视频，6 draw
        if (slotType == 0) {
            // Scene 2 or 6 gives slot 4 only when the style is "banner" and express rendering is
            // on, and slot 1 otherwise. Scene 4 and unlisted scenes leave 0, which later ends in
            // "not supported".
            switch (adGroupSceneSubType) {
                case 1:
                    slotType = 2;
                    break;

                case 2:
                case 6:
                    if (TextUtils.equals(adStrategy.getStyle(), "banner") && adStrategy.isExpressRender()) {
                        slotType = 4;
                    } else {
                        slotType = 1;
                    }
                    break;

                case 3:
                    slotType = 3;
                    break;

                case 5:
                    slotType = 5;
                    break;

                case 7:
                    slotType = 6;
                    break;

                default:
                    break;
            }
        }
        // The resolved type is stored even when it is still 0, so the strategy always carries the
        // value used for dispatch.
        adStrategy.setSlotType(slotType);
        loadAdInner(slotType, renderType, param, adStrategy, callBack);
    }

    @Override
    public void loadCacheAd(ISdkRequestParam param, final AdLoadCallBack callBack) {
        // Every cache request fails with code "620".
        if (callBack != null) {
            callBack.onFail(String.valueOf(620), "not support cache request");
        }
    }

    private void loadAdInner(int adType, int renderType, ISdkRequestParam param, AdStrategy strategy, final AdLoadCallBack callBack) {
        AdLogUtils.log(TAG, "CsjLoadManager loadAdInner slotType:" + adType);
        // Each request builds a new loader, and every branch passes a null ad level list.
        switch (adType) {
            case 1:
                // 渲染类型 2 为模板渲染
                if (renderType == 2) {
                    // Render type 2 uses the express loader with the flag set to false; any other
                    // value uses the native loader.
                    NativeExpressAdLoader nativeExpressAdLoader = new NativeExpressAdLoader(param.getRequestParams().getContext(), param, strategy, callBack);
                    nativeExpressAdLoader.loadExpressAd(param.getRequestId(), null, false);
                } else {
                    NativeAdLoader nativeAdLoader = new NativeAdLoader(param.getRequestParams().getContext(), param, strategy, callBack);
                    nativeAdLoader.loadNative(param.getRequestId(), null);
                }
                break;
            case 5:
                RewardVideoAdLoader rewardVideoAdLoader = new RewardVideoAdLoader(param.getRequestParams().getContext(), param, strategy, callBack);
                rewardVideoAdLoader.loadRewardVideo(param.getRequestId(), null);
                break;
            case 2:
                // Splash loading needs the Activity from IAdRequestParam, and
                // param.getAdStrategy() is the same strategy that loadAd received.
                CsjSplashAdLoader splashAdLoader = new CsjSplashAdLoader(((IAdRequestParam) param.getRequestParams()).getActivity(), param, param.getAdStrategy(), callBack);
                splashAdLoader.loadSplash(param.getRequestId(), null);
                break;
            case 4:
                // 模板渲染
                NativeExpressAdLoader nativeExpressAdLoader = new NativeExpressAdLoader(param.getRequestParams().getContext(), param, strategy, callBack);
                // Banner slots reuse the express loader with the flag set to true, which sets them
                // apart from express slots of type 1.
                nativeExpressAdLoader.loadExpressAd(param.getRequestId(), null, true);
                break;
            case 3:
                CsjFullScreenAdLoader fullScreenAdLoader = new CsjFullScreenAdLoader(param.getRequestParams().getContext(), param, strategy, callBack);
                fullScreenAdLoader.loadFullScreenVideo(param.getRequestId(), null);
                break;
            case 6:
                CsjDrawExpressAdLoader drawExpressAdLoader = new CsjDrawExpressAdLoader(param.getRequestParams().getContext(), param, strategy, callBack);
                drawExpressAdLoader.loadDraw(param.getRequestId(), null);
                break;
            default:
                //不支持类型
                if (callBack != null) {
                    // Unknown types fail with code "619", and nothing happens when there is no
                    // callback.
                    callBack.onFail(String.valueOf(619), "not supported");
                }
        }
    }

}
