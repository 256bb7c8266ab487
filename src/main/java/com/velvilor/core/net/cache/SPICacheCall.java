package com.velvilor.core.net.cache;

/**
 * Reads a stored response.
 */
public interface SPICacheCall {
    /**
     * Reads and parses the cache off the main thread; the callback gets it on the main thread.
     */
    <T> void loadAsync(SPGenericCacheCallback<T> callback);
}
