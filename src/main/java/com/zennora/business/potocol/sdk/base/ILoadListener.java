package com.zennora.business.potocol.sdk.base;

/**
 * Load result of one request: the loaded ad (or ads) of type T, or a failure code and message.
 */
public interface ILoadListener<T> {
    void onLoad(T t);

    void onLoadFailed(String code, String msg);
}
