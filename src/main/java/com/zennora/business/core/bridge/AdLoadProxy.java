/*
 * Implements the ad-loading interface by handing each request to a dedicated loader or manager for
 * its format: interstitial, draw, multi, native, native express, reward and splash. Every method
 * builds a fresh instance of that class and forwards the params and listener unchanged, so the
 * proxy itself keeps no state between calls. Load methods report their outcome only through the
 * listener, while the peek and cache methods return their answer directly.
 */
package com.zennora.business.core.bridge;

import com.zennora.business.core.draw.DrawLoader;
import com.zennora.business.core.interstitial.InterstitialManager;
import com.zennora.business.core.multi.MultiManager;
import com.zennora.business.core.natives.NativeAdLoader;
import com.zennora.business.core.natives.NativePreloader;
import com.zennora.business.core.natives.express.NativeExpressManager;
import com.zennora.business.core.reward.RewardManager;
import com.zennora.business.core.splash.SplashLoader;
import com.zennora.business.potocol.api.IWifiAdFilter;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.core.IProxyAdLoadManager;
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

import java.util.List;

public class AdLoadProxy implements IProxyAdLoadManager {
    public static final String TAG = "e";

    @Override
    public void loadInterstitial(IInterstitialParams params, WfInterstitialLoadListener listener) {
        // The method returns nothing, so success or failure reaches the caller only through the
        // listener.
        new InterstitialManager().loadInterstitial(params, listener);
    }

    @Override
    public void loadDraw(IDrawParams params, WfDrawLoadListener listener) {
        new DrawLoader().loadDraw(params, listener);
    }

    @Override
    public void loadMulti(IMultiParams params, WfMultiLoadListener listener) {
        new MultiManager().load(params, listener);
    }

    @Override
    public void loadNative(INativeParams params, WfNativeLoadListener listener) {
        new NativeAdLoader().loadNative(params, listener);
    }

    @Override
    public void loadNativeExpress(INativeParams params, WfNativeExpressLoadListener listener) {
        new NativeExpressManager().loadAd(params, listener);
    }

    @Override
    public void loadReward(IRewardParams params, WfRewardLoadListener listener) {
        new RewardManager().loadReward(params, listener);
    }

    /**
     * Both splash entry points call loadSplashAd with the same params; they differ only in the
     * listener type, and that compile-time type decides which loadSplashAd the call binds to.
     */
    @Override
    public void fetchAndShowSplash(ISplashParams params, WfSplashAdListener listener) {
        new SplashLoader().loadSplashAd(params, listener);
    }

    @Override
    public void fetchSplashOnly(ISplashParams params, WfSplashLoadListener listener) {
        new SplashLoader().loadSplashAd(params, listener);
    }

    /**
     * Returns the natives directly from NativeAdLoader instead of through a listener; the
     * two-argument form below narrows the list with the caller's filter.
     */
    @Override
    public List<IWifiNative> peekNative(INativeParams params) {
        return new NativeAdLoader().fetchNatives(params);
    }

    @Override
    public List<IWifiNative> peekNative(INativeParams params, IWifiAdFilter filter) {
        return new NativeAdLoader().fetchFilteredNatives(params, filter);
    }

    /**
     * The cache is checked by ad-sense id alone, without any request params.
     */
    @Override
    public boolean hasCache(String adSenseId) {
        return new NativeAdLoader().hasCache(adSenseId);
    }

    /**
     * preloadNative and preloadNativeExpress go through NativePreloader, while the similarly
     * spelled preLoadNative goes through NativeAdLoader.preloadNativeParams, so callers must use
     * the spelling that matches the loader they need.
     */
    @Override
    public void preloadNative(INativeParams params) {
        new NativePreloader().preloadNative(params);
    }

    @Override
    public void preloadNativeExpress(INativeParams params) {
        // Uses NativePreloader's express variant, not preloadNative, for the same params.
        new NativePreloader().preloadExpressIfSupported(params);
    }

    @Override
    public void preLoadNative(INativeParams params) {
        new NativeAdLoader().preloadNativeParams(params);
    }
}
