/*
 * Splash-ad load callback that extends the generic load listener for IWifiSplash and adds an
 * optional hook, empty by default, for a cached ad with a count.
 */
package com.zennora.business.potocol.sdk.splash;

import com.zennora.business.potocol.api.IWifiAd;
import com.zennora.business.potocol.api.IWifiSplash;
import com.zennora.business.potocol.sdk.base.ILoadListener;

public interface WfSplashLoadListener extends ILoadListener<IWifiSplash> {

    /**
     * API if app support creative cached
     */
    default void onCacheSuccess(IWifiAd ad, int times) {

    }

}
