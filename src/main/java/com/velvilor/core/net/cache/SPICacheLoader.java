package com.velvilor.core.net.cache;

import androidx.annotation.NonNull;

/**
 * A request whose response may be stored and read back from a cache file.
 */
public interface SPICacheLoader {
    SPICacheCall buildCacheCall();

    boolean isCacheFileExisting();

    void setCustomCacheFilename(@NonNull String cacheName);

    void setShouldCacheResp(boolean shouldCache);

    boolean shouldCacheResp();
}
