package com.zennora.business.potocol.sdk.base.listener;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;

import java.util.List;

/**
 * Result of one load through a strategy or a network loader.
 */
public interface AdLoadCallBack<T> {
    void onSuccess(List<T> list);

    void onFail(String code, String msg);

    /**
     * Called when a loaded ad is offered to the cache; result tells what the cache did with it.
     */
    default void onCacheResult(AbstractAds abstractAds, int result) {
    }
}
