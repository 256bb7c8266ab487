package com.zennora.business.potocol.sdk.splash;

import com.zennora.business.potocol.api.IWifiSplash;
import com.zennora.business.potocol.sdk.base.ILoadListener;

/**
 * Load result and show-time callbacks of a splash that is fetched and shown in one call.
 */
public interface WfSplashAdListener extends ILoadListener<IWifiSplash> {
    void onPresent();

    void onExposure();

    void onClick();

    void onSkip();

    void onDismiss();

    void showError(int code, String message);
}
