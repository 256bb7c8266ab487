/*
 * Base for interstitial ad entities. The interface's lookup methods are answered from the
 * inherited ad state, while the listener setters and destroy are empty, so subclasses override
 * only what their ad source supports.
 */
package com.zennora.business.potocol.sdk.base.ad.splash.entity;

import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;

/**
 * 插屏抽象类
 *
 * @param <T> 策略信息
 * @param <K> 广告源实体
 * @param <V> 扩展
 */
public abstract class WfInterstitialExpress<T, K, V> extends AbstractAds<T, K, V> implements IWifiInterstitialExpress {
    @Override
    public boolean isAdExpired() {
        return super.isExpired();
    }

    /**
     * The ad code is the value returned by the inherited getAdDi.
     */
    @Override
    public String getAdCode() {
        return super.getAdDi();
    }

    @Override
    public String getAdSceneId() {
        return super.getAdSceneId();
    }

    /**
     * getScene and getAdSceneName give the same value, both read from the parent's scene name.
     */
    @Override
    public String getScene() {
        return super.getAdSceneName();
    }

    @Override
    public String getAdSceneName() {
        return super.getAdSceneName();
    }

    /**
     * 设置下载监听器
     */
    @Override
    public void setDownloadListener(WfAppDownloadListener appDownloadListener){

    }
    @Override
    public void setVideoListener(WfVideoListener WfVideoListener) {

    }

    @Override
    public void destroy() {
    }
}
