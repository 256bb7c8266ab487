/*
 * Implements IProxyAdLoadManager under the test package by routing each ad format to a matching
 * test load manager, creating a new manager on every call so no state carries between requests.
 * For native express, splash, interstitial, reward and multi requests it first reads the
 * "use_adx_tide" flag from the params' ext info and passes it on; draw loads and cache checks go
 * to DrawLoader and NativeAdLoader instead. Native load and preload methods and fetchSplashOnly
 * have empty bodies, so their listeners are never called from here.
 */
package com.zennora.business.test;

import com.zennora.business.core.draw.DrawLoader;
import com.zennora.business.core.natives.NativeAdLoader;
import com.zennora.business.potocol.api.IWifiAdFilter;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.core.IProxyAdLoadManager;
import com.zennora.business.potocol.sdk.IAdParams;
import com.zennora.business.potocol.sdk.draw.IDrawParams;
import com.zennora.business.potocol.sdk.draw.WfDrawLoadListener;
import com.zennora.business.potocol.sdk.interstitial.IInterstitialParams;
import com.zennora.business.potocol.sdk.interstitial.WfInterstitialLoadListener;
import com.zennora.business.potocol.sdk.multi.IMultiParams;
import com.zennora.business.potocol.sdk.multi.WfMultiLoadListener;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.WfNativeLoadListener;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;
import com.zennora.business.potocol.sdk.reward.IRewardParams;
import com.zennora.business.potocol.sdk.reward.WfRewardLoadListener;
import com.zennora.business.potocol.sdk.splash.ISplashParams;
import com.zennora.business.potocol.sdk.splash.WfSplashAdListener;
import com.zennora.business.potocol.sdk.splash.WfSplashLoadListener;
import com.zennora.business.test.interstitial.TestInterstitialLoadManager;
import com.zennora.business.test.multi.TestMultiManagerLoadManager;
import com.zennora.business.test.natives.TestNativeExpressLoadManager;
import com.zennora.business.test.rewardvideo.TestRewardExpressLoadManager;
import com.zennora.business.test.splash.TestSplashManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReplayTCoreAdLoadManager implements IProxyAdLoadManager {

    public static final String TAG = "ReplayTCoreAdLoadManager";

    @Override
    public void loadNative(INativeParams nativeParams, WfNativeLoadListener adLoadListener) {
    }

    @Override
    public void loadNativeExpress(INativeParams nativeParams, WfNativeExpressLoadListener adLoadListener) {
        boolean sourceUseAdxPlugin = isSourceUseAdxPlugin(nativeParams);
        // The flag is computed before the manager is created and passed as its first argument; the
        // same pattern repeats for splash, interstitial, reward and multi.
        new TestNativeExpressLoadManager().loadNativeExpress(sourceUseAdxPlugin, nativeParams, adLoadListener);
    }

    @Override
    public List<IWifiNative> peekNative(INativeParams nativeParams, IWifiAdFilter adFilter) {
        // The filtered peek gives an empty list, never null.
        return Collections.emptyList();
    }

    @Override
    public List<IWifiNative> peekNative(INativeParams nativeParams) {
        // The unfiltered peek returns null rather than an empty list, so callers must null-check
        // it.
        return null;
    }

    @Override
    public void preloadNative(INativeParams nativeParams) {
    }

    @Override
    public void preLoadNative(INativeParams nativeParams) {
    }

    @Override
    public void preloadNativeExpress(INativeParams nativeParams) {

    }

    @Override
    public boolean hasCache(String positionId) {
        // Checks availability through a new NativeAdLoader for the position ID, whatever the ad
        // format.
        return new NativeAdLoader().isAvailable(positionId);
    }

    @Override
    public void fetchAndShowSplash(ISplashParams params, WfSplashAdListener adLoadListener) {
        boolean sourceUseAdxPlugin = isSourceUseAdxPlugin(params);
        new TestSplashManager().fetchAndShowSplash(sourceUseAdxPlugin, params, adLoadListener);
    }

    /**
     * Empty body: the load listener is never invoked.
     */
    @Override
    public void fetchSplashOnly(ISplashParams params, WfSplashLoadListener adLoadListener) {
    }


    @Override
    public void loadInterstitial(IInterstitialParams interstitialParams, WfInterstitialLoadListener adLoadListener) {
        //核心逻辑代理
        boolean sourceUseAdxPlugin = isSourceUseAdxPlugin(interstitialParams);
        new TestInterstitialLoadManager().loadInterstitial(sourceUseAdxPlugin, interstitialParams, adLoadListener);
    }

    @Override
    public void loadReward(IRewardParams rewardParams, WfRewardLoadListener adLoadListener) {
        boolean sourceUseAdxPlugin = isSourceUseAdxPlugin(rewardParams);
        new TestRewardExpressLoadManager().loadReward(sourceUseAdxPlugin, rewardParams, adLoadListener);
    }

    @Override
    public void loadMulti(IMultiParams multiParams, WfMultiLoadListener adLoadListener) {
        boolean sourceUseAdxPlugin = isSourceUseAdxPlugin(multiParams);
        new TestMultiManagerLoadManager().loadMulti(sourceUseAdxPlugin, multiParams, adLoadListener);
    }

    @Override
    public void loadDraw(IDrawParams params, WfDrawLoadListener adLoadListener) {
        // Draw loads skip the adx flag and go straight to DrawLoader.
        new DrawLoader().loadDraw(params, adLoadListener);
    }

    /**
     * Returns true only when ext info maps "use_adx_tide" to Boolean true; null params, a null
     * map, a missing key or a non-Boolean value such as the string "true" all give false.
     */
    public static boolean isSourceUseAdxPlugin(IAdParams params) {
        if (params != null) {
            HashMap<String, Object> extInfo = params.getExtInfo();
            if (extInfo != null) {
                Object isUseAdxPlugin = extInfo.get("use_adx_tide");
                if (isUseAdxPlugin instanceof Boolean) {
                    return (Boolean) isUseAdxPlugin;
                }
            }
        }
        return false;
    }
}
