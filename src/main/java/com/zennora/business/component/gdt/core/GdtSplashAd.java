/*
 * Holds a GDT SplashAD for the platform splash flow. showAd renders it into the caller's container
 * after the base-class step, and a final dislike close drops the SDK reference.
 */
package com.zennora.business.component.gdt.core;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfSplashAd;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.splash.SplashInteractionListener;

public class GdtSplashAd extends WfSplashAd<SplashAD, View, Object> {
    public GdtSplashAd() {

    }

    @Override
    public void onAdDislikeClickFinal() {
        super.onAdDislikeClickFinal();
        AdLogUtils.log(from, "GdtSplashAdWrapper onADClosed ");
        // With the reference cleared, later showAd calls return early.
        if (null != materialObj) {
            materialObj = null;
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        super.showAd(container);
        if (null == materialObj) {
            return;
        }
        // A null container is only logged, and nothing is shown.
        if (null != container) {
            materialObj.showAd(container);
        } else {
            AdLogUtils.log("splash", "adContainer = null");
        }
    }

    public SplashInteractionListener getSplashInteractionListener() {
        return splashInteractionListener;
    }
}
