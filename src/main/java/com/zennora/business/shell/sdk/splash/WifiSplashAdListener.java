package com.zennora.business.shell.sdk.splash;

import com.zennora.business.potocol.sdk.splash.WfSplashAdListener;

/**
 * The shell's name for WfSplashAdListener, used with WifiProAdManager.fetchAndShowSplash.
 */
public interface WifiSplashAdListener extends WfSplashAdListener {
}
