/*
 * Preloads one multi-ad result per ad sense id and hands it either to a waiting real-time listener
 * or to a static cache for later pickup. preloadMulti builds fixed request params from a
 * PreloadConfig and skips the request in four cases: the id is empty, its scene is closed, a
 * preload is already running, or an unexpired result is already cached. Otherwise it marks the id
 * as loading and then calls load. On success the result goes to the listener stored by
 * saveRealtimeLoadListener, which is removed when taken, or else into preloadedWifiMultis; on
 * failure only that listener is told. Both callbacks clear the loading flag, and the three static
 * maps are shared by every instance.
 */
package com.zennora.business.core.multi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.lifecycle.ActivityLifecycleTracker;
import com.zennora.business.core.utils.IdGenerator;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.sdk.base.ILoadListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.PreloadConfig;
import com.zennora.business.potocol.sdk.multi.IMultiParams;
import com.zennora.business.potocol.sdk.multi.WfMultiLoadListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreloadMultiManager extends MultiManager {
    public static final String TAG3 = "PreloadMultiManager";

    /**
     * Holds an entry only while a preload for that id is running; an absent key means no preload
     * is running.
     */
    public static Map<String, Boolean> loadingStatuses = new ConcurrentHashMap<>(1);
    /**
     * Holds at most one listener per id that wants the next preload result directly; the preload
     * callbacks remove it when they use it.
     */
    public static Map<String, WfMultiLoadListener> realtimeLoadListeners = new ConcurrentHashMap<>(1);
    /**
     * Holds finished results that nobody has claimed yet; expired entries are dropped when they
     * are read.
     */
    public static Map<String, IWifiMulti> preloadedWifiMultis = new ConcurrentHashMap<>(1);

    /**
     * Both load callbacks call this, so a later preloadMulti for the same id can start again; if
     * it is skipped, isPreloading keeps returning true and blocks further preloads for that id.
     */
    private synchronized void clearLoadingStatus(String adSenseId) {
        if (TextUtils.isEmpty(adSenseId)) {
            return;
        }
        try {
            if (loadingStatuses != null) {
                loadingStatuses.remove(adSenseId);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private synchronized void saveLoadingStatus(String adSenseId) {
        if (TextUtils.isEmpty(adSenseId)) {
            return;
        }
        try {
            if (loadingStatuses != null) {
                loadingStatuses.put(adSenseId, true);
                AdLogUtils.log(TAG3, "saveLoadingStatus " + loadingStatuses);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The type is passed only to the config's width and height lookups.
     */
    public void preloadMulti(PreloadConfig config, int type) {
        IMultiParams multiParams = buildMultiParams(config, type);
        if (multiParams == null) {
            AdLogUtils.log(TAG3, "preloadMulti params == null return");
            return;
        }
        final String adSenseId = multiParams.getAdSenseId();
        if (TextUtils.isEmpty(adSenseId)) {
            AdLogUtils.log(TAG3, "preloadMulti adsenseId is empty return");
            return;
        }
        if (AdConfigStatic.isSceneClosed(adSenseId)) {
            AdLogUtils.log(TAG3, "preloadMulti adsenseId: " + adSenseId + " isSceneClosed return");
            return;
        }
        // Skips a second request for the same id while the first is running, so one result is not
        // fetched twice.
        if (PreloadMultiManager.isPreloading(adSenseId)) {
            AdLogUtils.log(TAG3, "preloadMulti is preloading return");
            return;
        }
        // Peeks without removing; an expired entry is evicted here and does not block a new
        // preload.
        IWifiMulti wifiMulti = PreloadMultiManager.getPreloadWifiMulti(adSenseId, false);
        if (wifiMulti != null) {
            AdLogUtils.log(TAG3, "preloadMulti wifiMulti != null return");
            return;
        }

        // Set before load so that a callback that runs inside load clears the flag afterwards; set
        // after load, the flag would stay stuck in that case.
        PreloadMultiManager.this.saveLoadingStatus(adSenseId);
        load(multiParams, new WfMultiLoadListener() {
            @Override
            public void onLoad(IWifiMulti multiAds) {
                AdLogUtils.log(TAG3, "preloadMulti onLoad");
                // Passing true removes the listener, so it is notified at most once and the result
                // is not also cached.
                ILoadListener realtimeListener = PreloadMultiManager.getRealtimeLoadListener(adSenseId, true);
                if (realtimeListener != null) {
                    AdLogUtils.log(TAG3, "preloadMulti realtimeListener callback load");
                    realtimeListener.onLoad(multiAds);
                } else {
                    AdLogUtils.log(TAG3, "preloadMulti savePreloadWifiMulti");
                    PreloadMultiManager.this.savePreloadWifiMulti(adSenseId, multiAds);
                }
                PreloadMultiManager.this.clearLoadingStatus(adSenseId);
            }

            @Override
            public void onLoadFailed(String code, String msg) {
                AdLogUtils.log(TAG3, "preloadMulti onLoadFailed");
                // A failure caches nothing, so the next preloadMulti for this id may retry.
                ILoadListener realtimeListener = PreloadMultiManager.getRealtimeLoadListener(adSenseId, true);
                if (realtimeListener != null) {
                    AdLogUtils.log(TAG3, "preloadMulti realtimeListener callback onLoadFailed");
                    realtimeListener.onLoadFailed(code, msg);
                }
                PreloadMultiManager.this.clearLoadingStatus(adSenseId);
            }
        });
    }

    /**
     * Returns null only for a null config; every getter reads config when it is called, so later
     * changes to the config show up in the params.
     */
    private IMultiParams buildMultiParams(final PreloadConfig config, final int type) {
        if (config == null) {
            return null;
        }
        return new IMultiParams() {
            @Override
            public String getReqId() {
                // Calls IdGenerator.generateId on every call rather than storing one id.
                return IdGenerator.generateId();
            }

            @Override
            public String getAdSenseId() {
                return config.adSceneId;
            }

            @Override
            public int getAdSenseType() {
                return 8;
            }

            @Override
            public int getOriginAdSenseType() {
                return 6;
            }

            @Override
            public String getScene() {
                return config.scene;
            }

            @Override
            public String getChannelId() {
                return "1";
            }

            @Override
            public int getAdCount() {
                return 1;
            }

            @Override
            public long getTimeOut() {
                // Non-positive timeouts fall back to 5000: 0 gives 5000, 3000 stays 3000.
                return config.timeOut > 0 ? config.timeOut : 5000;
            }

            @Override
            public int getExpressViewWidth() {
                // Width and height are computed on each call from the app context and the type
                // given to preloadMulti.
                return config.getWidth(TCoreApp.sContext, type);
            }

            @Override
            public int getExpressViewHeight() {
                return config.getHeight(TCoreApp.sContext, type);
            }

            @Override
            public int getExpressTopMargin() {
                return 0;
            }

            @Override
            public int getExpressLeftMargin() {
                return 0;
            }

            @Override
            public int getExpressRightMargin() {
                return 0;
            }

            @Override
            public int getExpressBottomMargin() {
                return 0;
            }

            @Override
            public int getAutoPlayPolicy() {
                return 3;
            }

            @Override
            public int getLoadType() {
                return 2;
            }

            @Override
            public int getImageWidth() {
                return 0;
            }

            @Override
            public int getImageHeight() {
                return 0;
            }

            @Override
            public String getAdDefaultStrategy() {
                return "";
            }

            @Override
            public String getAdxTemplate() {
                return null;
            }

            @Override
            public ViewGroup getContainer() {
                return null;
            }

            // The activity passed in is ignored; getActivity always asks ActivityLifecycleTracker
            // for the current one.
            @Override
            public void setActivity(Activity activity) {
            }

            @Override
            public Activity getActivity() {
                return ActivityLifecycleTracker.getCurrentActivity();
            }

            @Override
            public HashMap<String, Object> getExtInfo() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, Object> getExpandParam() {
                // Builds a new map on each call whose only entry is express_type.
                HashMap<String, Object> param = new HashMap<>();
                param.put("express_type", config.expressType);
                return param;
            }
        };
    }

    /**
     * With remove true the caller takes the result out of the cache; with false it only peeks. An
     * expired entry yields null and is removed either way, because remove already took it out or
     * the branch below deletes it.
     */
    public synchronized static IWifiMulti getPreloadWifiMulti(String adSenseId, boolean remove) {
        if (TextUtils.isEmpty(adSenseId)) {
            return null;
        }
        try {
            if (preloadedWifiMultis != null) {
                IWifiMulti wifiMulti = remove ? preloadedWifiMultis.remove(adSenseId) : preloadedWifiMultis.get(adSenseId);
                if (wifiMulti != null && wifiMulti.isAdExpired()) {
                    if (!remove) {
                        // 已过期，删除
                        preloadedWifiMultis.remove(adSenseId);
                    }
                    wifiMulti = null;
                }
                return wifiMulti;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    /**
     * Overwrites any result already stored for this id; empty ids and null results are ignored.
     */
    private synchronized void savePreloadWifiMulti(String adSenseId, IWifiMulti wifiMulti) {
        if (TextUtils.isEmpty(adSenseId) || wifiMulti == null) {
            return;
        }
        try {
            if (preloadedWifiMultis != null) {
                preloadedWifiMultis.put(adSenseId, wifiMulti);
                AdLogUtils.log(TAG3, "savePreloadWifiMulti " + preloadedWifiMultis);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 预加载过程中同一个广告位只允许发起一次预加载
     */
    public synchronized static boolean isPreloading(String adSenseId) {
        if (TextUtils.isEmpty(adSenseId)) {
            return false;
        }
        try {
            if (loadingStatuses != null) {
                Boolean load = loadingStatuses.get(adSenseId);
                // A missing entry and a false value both count as not preloading.
                return load != null && load;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces any earlier listener for the id, so only the latest one is notified; empty ids and
     * null listeners are ignored.
     */
    public synchronized static void saveRealtimeLoadListener(String adSenseId, WfMultiLoadListener listener) {
        if (TextUtils.isEmpty(adSenseId) || listener == null) {
            return;
        }
        try {
            if (realtimeLoadListeners != null) {
                realtimeLoadListeners.put(adSenseId, listener);
                AdLogUtils.log(TAG3, "saveRealtimeLoadListener " + realtimeLoadListeners);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public synchronized static WfMultiLoadListener getRealtimeLoadListener(String adSenseId, boolean remove) {
        if (TextUtils.isEmpty(adSenseId)) {
            return null;
        }
        try {
            if (realtimeLoadListeners != null) {
                // Callbacks pass true to take the listener; passing false leaves it in place for a
                // later result.
                return remove ? realtimeLoadListeners.remove(adSenseId) : realtimeLoadListeners.get(adSenseId);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
