package com.velvilor.wallet.home.utils;

import android.text.TextUtils;

import com.velvilor.core.util.SPJsonUtil;
import com.velvilor.wallet.bizbase.response.SPHomeConfigResp;
import com.velvilor.wallet.bizbase.store.SPStoreFactory;

/**
 * The home config (switches of SPHomeConfigResp) kept across launches, plus cache-age checks.
 */
public class SPCacheUtil {
    private static final String KEY_HOME_CONFIG = "home_config5.0.28";
    private static final SPCacheUtil sInstance = new SPCacheUtil();

    private SPHomeConfigResp mConfig;

    public static SPCacheUtil getInstance() {
        return sInstance;
    }

    /**
     * The last stored config, or null when none was stored or it cannot be read.
     */
    public synchronized SPHomeConfigResp getConfig() {
        if (mConfig == null) {
            String json = SPStoreFactory.globalStore().get(KEY_HOME_CONFIG);
            if (!TextUtils.isEmpty(json)) {
                mConfig = SPJsonUtil.fromJson(json, SPHomeConfigResp.class);
            }
        }
        return mConfig;
    }

    public synchronized void setConfig(SPHomeConfigResp config) {
        mConfig = config;
        if (config == null) {
            SPStoreFactory.globalStore().remove(KEY_HOME_CONFIG);
        } else {
            SPStoreFactory.globalStore().set(KEY_HOME_CONFIG, SPJsonUtil.toJson(config));
        }
    }

    /**
     * True when data saved at cacheTime (ms) is at least interval ms old, measured either way so a
     * clock set back does not keep it fresh. cacheTime 0 (never saved) is always old.
     */
    public static boolean isCacheDataFailure(long cacheTime, long interval) {
        return cacheTime <= 0 || Math.abs(System.currentTimeMillis() - cacheTime) >= interval;
    }
}
