package com.velvilor.wallet.home.utils;

import com.velvilor.wallet.home.advert.util.SPAdvertCache;

/**
 * Times of home data, kept with the advert cache's time store.
 */
public class SPHomeDataCacheUtil {

    /**
     * Stores now as the time of key.
     */
    public static void saveTime(String key) {
        SPAdvertCache.saveTime(key, System.currentTimeMillis());
    }
}
