/*
 * Base for rewarded ad entities. It maps expiry and the ad code to the inherited state, leaves the
 * download listener as a no-op, and holds shared texts and codes for show failures.
 */
package com.zennora.business.potocol.sdk.base.ad.splash.entity;

import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;

/**
 * reward抽象类
 *
 * @param <T> 策略信息
 * @param <K> 广告源实体
 * @param <V> 扩展
 */
public abstract class WfRewardAd<T, K, V> extends AbstractAds<T, K, V> implements IWifiReward {

    /**
     * Message texts for failed shows: a thrown exception, an ad not yet ready, or released
     * resources.
     */
    public static final String SHOW_IS_EXCEPTION = "show exception";
    public static final String SHOW_IS_NOT_READY = "ad is not ready";
    public static final String SHOW_RESOURCE_RELEASE = "resource is release";

    /**
     * Numeric show failure codes, distinct from every value in MdaErrorCode.
     */
    public static int SHOW_EXCEPTION = 12021;
    public static int SHOW_INTERRUPT = 12022;

    @Override
    public boolean isAdExpired() {
        return isExpired();
    }

    @Override
    public String getAdCode() {
        return getAdDi();
    }

    /**
     * 设置下载监听器
     */
    @Override
    public void setDownloadListener(WfAppDownloadListener appDownloadListener) {

    }

}
