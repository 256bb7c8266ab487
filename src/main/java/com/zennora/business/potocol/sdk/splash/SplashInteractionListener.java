package com.zennora.business.potocol.sdk.splash;

/**
 * Show-time callbacks of a splash ad.
 */
public interface SplashInteractionListener {
    void onPresent();

    void onExposure();

    void onClick();

    void onSkip();

    void onDismiss();

    void showError(int errAdCode, String errMsg);
}
