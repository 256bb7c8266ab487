package com.zennora.business.potocol.sdk.splash;

import com.zennora.business.potocol.api.IWifiSplash;
import com.zennora.business.potocol.sdk.base.ILoadListener;

/**
 * Load result plus the show-time callbacks (SplashInteractionListener) of a splash that is fetched and shown in one call.
 */
public interface WfSplashAdListener extends ILoadListener<IWifiSplash>, SplashInteractionListener {
}
