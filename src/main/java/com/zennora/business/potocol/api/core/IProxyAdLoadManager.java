package com.zennora.business.potocol.api.core;

import com.zennora.business.potocol.api.IWifiAdFilter;
import com.zennora.business.potocol.api.IWifiNative;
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

/**
 * What the shell asks the core to load, preload and peek, one call per ad kind.
 */
public interface IProxyAdLoadManager {
    String KEY = "com.zennora.business.potocol.api.core.IProxyAdLoadManager";
    /**
     * Where the replay test tool puts its own loader, beside the core one.
     */
    String REPLAY_KEY = KEY + ".replay";

    void loadNative(INativeParams nativeParams, WfNativeLoadListener listener);

    void loadNativeExpress(INativeParams nativeParams, WfNativeExpressLoadListener listener);

    List<IWifiNative> peekNative(INativeParams nativeParams);

    List<IWifiNative> peekNative(INativeParams nativeParams, IWifiAdFilter adFilter);

    void preloadNative(INativeParams nativeParams);

    void preLoadNative(INativeParams nativeParams);

    void preloadNativeExpress(INativeParams nativeParams);

    boolean hasCache(String positionId);

    void fetchAndShowSplash(ISplashParams params, WfSplashAdListener listener);

    void fetchSplashOnly(ISplashParams params, WfSplashLoadListener listener);

    void loadInterstitial(IInterstitialParams interstitialParams, WfInterstitialLoadListener listener);

    void loadReward(IRewardParams rewardParams, WfRewardLoadListener listener);

    void loadMulti(IMultiParams multiParams, WfMultiLoadListener listener);

    void loadDraw(IDrawParams params, WfDrawLoadListener listener);
}
