/*
 * Splash ad strategy contract extending AdStrategy2, offering two ways to load a splash ad for a
 * request parameter, each reporting to a different listener type.
 */
package com.zennora.business.core.strategy;

import com.zennora.business.core.splash.SplashAdListener;
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;
import com.zennora.business.potocol.sdk.splash.WfSplashLoadListener;

/**
 * 开屏广告策略
 */
public interface SplashAdStrategy extends AdStrategy2 {
    void loadSplashAd(IAdRequestParam param, SplashAdListener listener);

    void loadSplashAdWithListener(IAdRequestParam param, WfSplashLoadListener loadListener);
}
