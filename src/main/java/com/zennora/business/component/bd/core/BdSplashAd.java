/*
 * Wraps a Baidu SplashAd for the splash flow: readiness comes from the SDK object, and showAd
 * tells the splash listener it is presenting before the SDK draws into the given container.
 */
package com.zennora.business.component.bd.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfSplashAd;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.splash.SplashInteractionListener;

public class BdSplashAd extends WfSplashAd<SplashAd,View,Object> {
    public BdSplashAd(Context context) {
        // The context argument is not used.
        super();
    }

    @Override
    public void readyFail() {
        if (AdLogUtils.check()) {
            AdLogUtils.log(getFrom(), "BdSplashAdWrapper D,E 百度素材未准备好");
        }

    }

    @Override
    public boolean isReady() {
        if (materialObj != null) {
            return materialObj.isReady();
        }
        return false;
    }

    public SplashInteractionListener getSplashInteractionListener() {
        return splashInteractionListener;
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        AdLogUtils.log("splash", "baidu splash showAd ");
        AdLogUtils.log("splash", "baidu splash showAd materialObj != null");
        // Nothing happens without an SDK object. With one, the inherited showAd runs first, and a
        // null container only logs.
        if (materialObj != null) {
            super.showAd(viewGroup);
            if (viewGroup != null) {
                if(splashInteractionListener != null){
                    splashInteractionListener.onPresent();
                }
                materialObj.show(viewGroup);
            }else{
                AdLogUtils.log("splash", "adContainer = null");
            }
        }
    }

    public void notifyCacheSuccess() {
        if (AdLogUtils.check()) {
            AdLogUtils.log(getFrom(), "BdSplashAdWrapper onAdCacheSuccess");
        }

    }
}
