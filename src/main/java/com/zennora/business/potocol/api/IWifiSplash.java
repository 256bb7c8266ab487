package com.zennora.business.potocol.api;

import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.potocol.sdk.splash.SplashInteractionListener;

/**
 * A loaded splash ad. It is a multi ad too, so a wrapper (BaseAdProxy) can hold it.
 */
public interface IWifiSplash extends IWifiMulti {
    View getSplashView();

    void show(ViewGroup container);

    void setSplashInteractionListener(SplashInteractionListener splashInteractionListener);
}
