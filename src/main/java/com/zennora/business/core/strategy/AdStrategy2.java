package com.zennora.business.core.strategy;

import android.app.Activity;

import com.zennora.business.potocol.api.IWifiAdFilter;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;

import java.util.List;

/**
 * How one scene's ads are fetched: load (bid across the networks of the scene's strategy),
 * preload into the cache, and peek at cached ads.
 */
public interface AdStrategy2 {
    void setActivity(Activity activity);

    void loadAd(IRequestParam param, AdLoadCallBack callBack);

    /**
     * Same as loadAd.
     */
    default void load(IRequestParam param, AdLoadCallBack callBack) {
        loadAd(param, callBack);
    }

    /**
     * Same as loadAd.
     */
    default void requestAds(IRequestParam param, AdLoadCallBack callBack) {
        loadAd(param, callBack);
    }

    void preLoadAd(IRequestParam param);

    boolean hasCachedStrategy(String sceneId);

    /**
     * The template (express type) the request asked for before any server replacement.
     */
    int getTemplateId();

    /**
     * The template to fall back to when too few ads came for a union template.
     */
    default int getDefaultExpressType() {
        return getTemplateId();
    }

    AbstractAds peekAd(IRequestParam param);

    List<AbstractAds> peekAds(IRequestParam param, IWifiAdFilter filter);
}
