/*
 * Adapts a CSJ SDK splash ad to WfSplashAd. showAd first registers an SDK splash listener, then
 * signals onPresent to the inherited splashInteractionListener, then hands the container to the
 * SDK. The SDK's show, close and click events are forwarded to that same listener, which is read
 * fresh at each event.
 */
package com.zennora.business.component.csj.core;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfSplashAd;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.splash.SplashInteractionListener;

/**
 * Describe:穿山甲开屏广告
 */
public class CsjSplashAd extends WfSplashAd<CSJSplashAd, View, Object> {


    public static final String TAG = "splash_" + CsjSplashAd.class.getSimpleName();

    public CsjSplashAd() {
        setSupportDownLoaderMonitor(true);
    }

    @Override
    public boolean isDownloadAd() {
        // Counts as a download ad only when the SDK interaction type is 4.
        return materialObj != null && materialObj.getInteractionType() == 4;
    }

    @Override
    public void onDestroy() {
        // Superclass cleanup runs first. Then the SDK reference is dropped so later calls take
        // their null branches.
        super.onDestroy();
        if (materialObj != null) {
            materialObj = null;
        }
    }

    @Override
    public void setDownloadListener(WfAppDownloadListener appDownloadListener) {
        if (materialObj != null) {
            materialObj.setDownloadListener(new CsjDownloadListener(appDownloadListener));
        }
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        // The SDK listener is registered on every showAd call that has an attached ad, so it is in
        // place before showSplashView runs.
        super.showAd(adContainer);
        if (materialObj != null) {
            registerSplashAdListener();
            if (adContainer != null) {
                if (splashInteractionListener != null) {
                    // onPresent fires before the SDK view is added to the container.
                    splashInteractionListener.onPresent();
                }
                materialObj.showSplashView(adContainer);
            } else {
                AdLogUtils.log("splash", "adContainer = null");
            }
        } else {
            AdLogUtils.log("splash", "materialObj is null");
        }
    }


    /**
     * materialObj must not be null when this is called; showAd checks it before calling.
     */
    public final void registerSplashAdListener() {
        materialObj.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                AdLogUtils.log(getTag(), "csj SplashAd onSplashAdShow");
                // Copied to a local so that the null check and the call use the same reference.
                SplashInteractionListener listener = splashInteractionListener;
                if (null != listener) {
                    listener.onExposure();
                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                AdLogUtils.log(getTag(), "csj SplashAd onSplashAdClose: " + i);
                SplashInteractionListener listener = splashInteractionListener;
                if (null != listener) {
                    // Close reason 1 maps to onSkip, and every other reason maps to onDismiss.
                    if (i == 1) {
                        listener.onSkip();
                    } else {
                        listener.onDismiss();
                    }
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                AdLogUtils.log(getTag(), "csj SplashAd onLpClosed");
                SplashInteractionListener listener = splashInteractionListener;
                if (null != listener) {
                    listener.onClick();
                }
            }
        });
    }

    public static String getTag() {
        return TAG;
    }
}
