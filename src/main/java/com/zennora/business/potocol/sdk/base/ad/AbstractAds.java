package com.zennora.business.potocol.sdk.base.ad;

public abstract class AbstractAds<T, K, V> {
}
