/*
 * Swaps the real ADX loaders for test loaders while keeping the parent's null check, scene-8
 * handling and slot-type resolution, because only loadAdInner is overridden. Each supported slot
 * type builds a test loader from the request and callback and starts it with a(). Unknown slot
 * types fail with 619, as in the parent. Cache loads still take the parent's path.
 */
package com.zennora.business.test;

import com.zennora.business.component.adx.loader.AdxLoadManager;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.test.reward.a_2;

public class TestAdxLoadManager extends AdxLoadManager {

    @Override
    public void loadAdInner(int slotType, ISdkRequestParam requestParam, AdStrategy adStrategy, AdLoadCallBack adLoadCallBack) {
        switch (slotType) {
            case 1:// 原生轮播广告
                new com.zennora.business.test.natives.a_2(requestParam, adLoadCallBack).a();
                break;
            case 2:// 开屏广告
                new com.zennora.business.test.splash.a_2(requestParam, adLoadCallBack).a();
                break;
            case 5:
                // Slot 5 uses the a_2 imported from the reward test package.
                new a_2(requestParam, adLoadCallBack).a();
                break;
            case 3:// 插屏
                new com.zennora.business.test.interstitial.a_2(requestParam, adLoadCallBack).a();
                break;
            default:
                if (adLoadCallBack != null) {
                    adLoadCallBack.onFail(619 + "",
                            "not supported");
                }
        }
    }
}
