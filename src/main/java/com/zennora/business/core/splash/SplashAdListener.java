package com.zennora.business.core.splash;

import com.zennora.business.potocol.sdk.splash.WfSplashAdListener;

/**
 * The core's name for the fetch-and-show splash listener.
 */
public interface SplashAdListener extends WfSplashAdListener {
}
