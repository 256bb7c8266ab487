/*
 * Keeps the ad block configuration current and pushes its package, word and URL lists into
 * AdsFilter's static fields. refreshBlockConfig first applies the cached or stored config. Then,
 * when the day check fires or the interval has passed, it queues a task that reads or builds a
 * device string and asks BlockInfoRequest for fresh data. A successful response is stored in
 * SharedPreferences with a timestamp and parsed. The parsed config is cached in the static
 * cachedConfig on the UI thread and applied again. The SP_NAME preferences hold the raw config
 * string, the last update time, the interval and the device string.
 */
package com.zennora.business.core.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.helper.PrivacyHelper;
import com.zennora.business.core.strategy.StrategyEncoder;
import com.zennora.business.core.utils.TaskManager;
import com.zennora.business.potocol.sdk.base.ad.utils.DateUtils;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdsFilter;

import org.json.JSONObject;

public class BlockConfigManager {

    public static final String TAG = "block-config";
    public static final String SP_NAME = "block_config_ad";
    public static final String SP_KEY_CONFIG = "block_config_sp_key";
    public static final String SP_KEY_UPDATE_INTERVAL = "block_config_update_internal";
    public static final String SP_KEY_LAST_UPDATE = "block_config_last_update_key";
    public static final String SP_KEY_DID = "block_config_did_key";
    /**
     * 3,600,000 ms.
     */
    public static final long ONE_HOUR_MS = 1000 * 60 * 60;
    public static volatile BlockConfigManager instance;
    /**
     * Default of 12 hours, replaced by a positive stored interval. It is static, so the value is
     * shared process-wide.
     */
    public static long updateIntervalHours = 12;

    public static BlockConfig cachedConfig;
    public SharedPreferences preferences;

    /**
     * TCoreApp.sContext must be set before the first getInstance call.
     */
    public BlockConfigManager() {
        preferences = TCoreApp.sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance.
     */
    public static BlockConfigManager getInstance() {
        if (null == instance) {
            synchronized (BlockConfigManager.class) {
                if (null == instance) {
                    instance = new BlockConfigManager();
                }
            }
        }
        return instance;
    }

    public void refreshBlockConfig() {
        applyFilters();

        final long lastUpdateTime = preferences.getLong(SP_KEY_LAST_UPDATE, 0);
        // 0 means no interval is stored, which keeps the current value. For example, a stored 6
        // allows a request once 6 × 3,600,000 = 21,600,000 ms have passed since the last saved
        // update.
        final long interval = preferences.getInt(SP_KEY_UPDATE_INTERVAL, 0);
        if (interval > 0) {
            updateIntervalHours = interval;
        }
        long curTime = System.currentTimeMillis();
        if (AdLogUtils.check()) {
            AdLogUtils.log(TAG, "request lastUpdateTime: " + lastUpdateTime + "    currentTime:" + curTime + "  intervalHour:" + updateIntervalHours);
        }
        boolean isFirst = DateUtils.isNatureDayFirstTime(TCoreApp.sContext, "key_union_block_is_first_today", TAG);
        // A true day check forces a request even inside the interval. With no saved update,
        // lastUpdateTime is 0, so the interval test always passes. The timestamp moves only on a
        // saved response, so failed requests are retried on the next call.
        if (isFirst || curTime - lastUpdateTime >= updateIntervalHours * ONE_HOUR_MS) {
            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, "update block config");
            }
            TaskManager.addRequestTask(new Runnable() {
                @Override
                public void run() {
                    // A device string is built only when none is stored, and persisted only when
                    // non-empty. The request is sent even when it stays empty.
                    String didStr = loadDid();
                    String aid = PrivacyHelper.getAndroidId();
                    if (TextUtils.isEmpty(didStr)) {
                        didStr = buildEncryptedRequest(PrivacyHelper.getImei(), PrivacyHelper.getMac(), aid, PrivacyHelper.getOaid());
                        if (!TextUtils.isEmpty(didStr)) {
                            persistDid(didStr);
                        }
                    }
                    fetchBlockInfo(didStr);
                }
            });
        } else {
            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, "request blockInfo not allow!!!");
            }
        }
    }

    private String loadDid() {
        return preferences.getString(SP_KEY_DID, "");
    }

    /**
     * A failure is only logged. Nothing stored changes, so the next refresh can retry.
     */
    private void fetchBlockInfo(String aid) {
        BlockInfoRequest.requestBlockInfo(aid, new BlockInfoCallback() {
            @Override
            public void onSuccess(Adblock.BlockResponse blockInfo) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "request blockInfo success");
                }
                saveBlockInfo(blockInfo);
                applyFilters();
            }

            @Override
            public void onFail(String msg) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "request blockInfo fail");
                }
            }
        });
    }

    /**
     * Overwrites the AdsFilter lists with the config's, which may be null for keys the JSON
     * lacked. With no config, AdsFilter keeps its current lists.
     */
    public static void applyFilters() {
        BlockConfig cfg = getInstance().getConfig();
        if (null != cfg) {
            AdsFilter.mPkgList = cfg.getPkgList();
            AdsFilter.mWords = cfg.getWords();
            AdsFilter.mHosts = cfg.getUrls();
            if (AdLogUtils.check()) {
                if (AdsFilter.mPkgList != null) {
                    AdLogUtils.log(TAG, "Filter_pkg size:" + AdsFilter.mPkgList.size());
                }
                if (AdsFilter.mWords != null) {
                    AdLogUtils.log(TAG, "Filter_word size:" + AdsFilter.mWords.size());
                }
                if (AdsFilter.mHosts != null) {
                    AdLogUtils.log(TAG, "Filter_host size:" + AdsFilter.mHosts.size());
                }
            }
        }

    }

    private void persistDid(String did) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        preferences.edit().putString(SP_KEY_DID, did).apply();
    }

    private void saveBlockInfo(final Adblock.BlockResponse blockInfo) {
        if (blockInfo == null) {
            return;
        }
        final String blockInfoStr = blockInfo.getData();
        if (AdLogUtils.check()) {
            AdLogUtils.log(TAG, "saveSuccess. blockInfoStr: " + blockInfoStr);
        }
        // An empty payload or a non-zero return code leaves the previous config and timestamp
        // untouched.
        if (TextUtils.isEmpty(blockInfoStr) || blockInfo.getRetCode() != 0) {
            return;
        }
        // The raw string and timestamp are stored before parsing. A string that fails to parse is
        // still kept, and getConfig then yields null for it.
        preferences.edit().putString(SP_KEY_CONFIG, blockInfoStr).apply();
        preferences.edit().putLong(SP_KEY_LAST_UPDATE, System.currentTimeMillis()).apply();

        final BlockConfig cfg = BlockConfigParser.parse(blockInfoStr);
        // The cache and interval are updated on the UI thread.
        TaskManager.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != cfg) {
                    setCachedConfig(cfg);
                    int newInterval = cfg.getUpdateInterval();
                    if (newInterval > 0) {
                        preferences.edit().putInt(BlockConfigManager.SP_KEY_UPDATE_INTERVAL, newInterval).apply();
                    }
                }
            }
        });
    }

    /**
     * Prefers the static cache. Otherwise it reparses the stored string on each call without
     * caching the result, and returns null when nothing is stored or parsing fails.
     */
    public BlockConfig getConfig() {
        if (null != cachedConfig) {
            return cachedConfig;
        }
        if (null != preferences) {
            String cfg = preferences.getString(SP_KEY_CONFIG, "");
            if (TextUtils.isEmpty(cfg)) {
                return null;
            }
            return BlockConfigParser.parse(cfg);
        }
        return null;
    }

    public static BlockConfig setCachedConfig(BlockConfig cfg) {
        cachedConfig = cfg;
        return cfg;
    }

    /**
     * Puts the identifiers into a JSON object and encodes it with StrategyEncoder. Any exception
     * yields "", which refreshBlockConfig treats as no device string.
     */
    private String buildEncryptedRequest(String imei, String mac, String did, String oaid) {
        try {
            JSONObject json = new JSONObject();
            json.put("imei", imei);
            json.put("mac", mac);
            json.put("", did);
            json.put("oaid", oaid);
            return StrategyEncoder.encode(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
