/*
 * Base for splash ad entities. Expiry, code and scene lookups read the inherited ad state, show
 * logs and then hands the container to showAd, and the interaction listener is kept in a public
 * field for subclasses to notify.
 */
package com.zennora.business.potocol.sdk.base.ad.splash.entity;

import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.potocol.api.IWifiSplash;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.splash.SplashInteractionListener;

/**
 * 开屏抽象类
 *
 * @param <T> 策略信息
 * @param <K> 广告源实体
 * @param <V> 扩展
 */
public abstract class WfSplashAd<T, K, V> extends AbstractAds<T, K, V> implements IWifiSplash {
    /**
     * Stays null until setSplashInteractionListener is called, and a later call replaces it.
     */
    public SplashInteractionListener splashInteractionListener;

    @Override
    public boolean isAdExpired() {
        return isExpired();
    }

    @Override
    public String getAdCode() {
        return getAdDi();
    }

    @Override
    public String getAdSceneId() {
        return super.getAdSceneId();
    }

    @Override
    public String getScene() {
        return getAdSceneName();
    }

    @Override
    public String getAdSceneName() {
        return super.getAdSceneName();
    }

    /**
     * Null unless a subclass overrides it.
     */
    @Override
    public View getSplashView() {
        return null;
    }

    /**
     * The log line comes before showAd, so it is written even when showAd fails.
     */
    @Override
    public void show(ViewGroup container) {
        AdLogUtils.log("splash","WfSplash show container");
        showAd(container);
    }

    @Override
    public void setSplashInteractionListener(SplashInteractionListener splashInteractionListener) {
        this.splashInteractionListener = splashInteractionListener;
    }
}
