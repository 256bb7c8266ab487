/*
 * Keeps per-ad-scene dispatch strategies in an in-memory map fed from three sources: the Base64
 * protobuf response persisted under strategyFileName, a default JSON strategy supplied by the
 * scene params, and live server responses fetched through RequestAdStrategyTask. preload fills the
 * map for the app's preload scenes on a TaskManager request task. getStrategies reads the map,
 * falls back to loadStrategies on a miss, and hands out sorted copies. requestStrategies uses the
 * persisted save time and the loadingScenes set to decide whether to refresh, and the refresh
 * listener swaps the parsed result into the map and records the save time only after a successful
 * response.
 */
package com.zennora.business.core.strategy;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.strategy.comparator.AdSdkTypeComparator;
import com.zennora.business.core.strategy.comparator.SceneIdComparator;
import com.zennora.business.core.utils.TaskManager;
import com.zennora.business.potocol.sdk.IAdSceneParams;
import com.zennora.business.potocol.sdk.base.ad.model.AdMultiPrice;
import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告策略调度管理器
 */
public class AdStrategyManager {
    /**
     * Preference file holding all persisted strategy data; RequestAdStrategyTask reads and writes
     * the same file through these public constants, so renaming any of them cuts off data already
     * stored.
     */
    public static final String strategyFileName = "file_ad_strategy";
    /**
     * Key prefix plus scene id for the Base64 text of the full protobuf response bytes, which
     * parseBase64Config turns back into strategies.
     */
    public static final String strategyKeyPrefix = "ad_strategy_";
    /**
     * Key prefix plus scene id for the epoch-millisecond time of the last successful request, read
     * by needsRefresh.
     */
    public static final String saveTimeKeyPrefix = "ad_strategy_save_time_";
    /**
     * Key prefix plus scene id for the last stored response version, sent with the next request
     * and compared against the version that comes back.
     */
    public static final String versionKeyPrefix = "ad_strategy_version_";
    //调度策略缓存
    public ConcurrentHashMap<String, List<AdStrategy>> strategyCache = new ConcurrentHashMap<>();
    //当前执行请求的广告位
    public CopyOnWriteArrayList<String> loadingScenes = new CopyOnWriteArrayList<>();
    /**
     * Set by preload and later passed to RequestAdStrategyTask as the parent scene id for every
     * refresh, whichever scene is being refreshed.
     */
    public String sceneId;
    public static volatile AdStrategyManager instance;

    /**
     * Double-checked locking; the volatile field makes the second null check inside the lock see
     * an instance created by another thread.
     */
    public static AdStrategyManager getInstance() {
        if (instance == null) {
            synchronized (AdStrategyManager.class) {
                if (instance == null) {
                    instance = new AdStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取调度策略
     *
     * @param sceneId 广告位id
     * @return List<AdStrategy>
     */
    public List<AdStrategy> getStrategies(String sceneId) {
        // An empty id yields null, while a known id with nothing cached or persisted yields an
        // empty list.
        if (TextUtils.isEmpty(sceneId)) {
            return null;
        }

        List<AdStrategy> arrayList = new ArrayList<>();
        List<AdStrategy> adStrategies = strategyCache.get(sceneId);
        //只有缓存里没有数据，才会走加载策略
        if (adStrategies == null || adStrategies.isEmpty()) {
            // Only the persisted Base64 config is consulted here, since no JSON is passed; a
            // successful parse also fills the cache for later calls.
            adStrategies = loadStrategies(sceneId, null);
        }
        //拷贝
        for (AdStrategy adStrategy : adStrategies) {
            // Each entry is copied so callers can change the returned strategies without altering
            // the cached ones.
            arrayList.add(adStrategy.copy());
        }
        // Ordering is left entirely to AdSdkTypeComparator and applies to the copies only.
        Collections.sort(arrayList, new AdSdkTypeComparator());
        return arrayList;
    }

    /**
     * 策略预加载
     *
     * @param adSceneId 当前广告位id
     */
    public void preload(String adSceneId) {
        // Stored before the async work so that refreshes started later report this scene as their
        // parent.
        sceneId = adSceneId;
        //加载子场景列表
        List<IAdSceneParams> preloadAdSceneParams = TCoreApp.getPreloadAdSceneParams();
        // Sorts the list in place with SceneIdComparator, so scenes are preloaded in that order.
        Collections.sort(preloadAdSceneParams, new SceneIdComparator());
        // Disk reads and parsing run on a TaskManager request task rather than on the calling
        // thread.
        TaskManager.addRequestTask(() -> preloadSceneParams(preloadAdSceneParams));
    }

    private void preloadSceneParams(List<IAdSceneParams> sceneParams) {
        if (sceneParams == null || sceneParams.isEmpty()) {
            return;
        }
        for (IAdSceneParams params : sceneParams) {
            preloadScene(params);
        }
    }

    /**
     * 获取sdk类型
     * 根据类型前缀获取与服务端定义的sdk类型
     */
    public static int getSdkType(String sdk) {
        // Returns -1 for null or empty input; otherwise upper-cases the name and tests it against
        // each prefix in turn, so the first matching branch decides the type and later branches
        // only see names that no earlier prefix matched. No match also gives -1, which both
        // parsers treat as an unknown SDK.
        if (TextUtils.isEmpty(sdk)) {
            return -1;
        }
        if (sdk.toUpperCase().startsWith("")) {
            return 1;
        } else if (sdk.toUpperCase().startsWith("")) {
            return 7;
        } else if (sdk.toUpperCase().startsWith("")) {
            return 5;
        } else if (sdk.toUpperCase().startsWith("")) {
            return 6;
        } else if (sdk.toUpperCase().startsWith("")) {
            return 2;
        } else if (sdk.toUpperCase().startsWith("")) {
            return 16;
        } else if (sdk.toUpperCase().startsWith("")) {
            return 18;
        } else if (sdk.toUpperCase().startsWith("")) {
            return 13;
        }

        return -1;
    }


    /**
     * 获取调度策略
     *
     * @param sceneId    当前广告位
     * @param customJson 外部传进来的策略
     */
    public List<AdStrategy> loadStrategies(String sceneId, String customJson) {
        // A fresh list is returned, empty when nothing parses, and it is put into the cache only
        // when a config was parsed.
        List<AdStrategy> customStrategies = new ArrayList<>();

        //读取缓存策略
        String savedConfig = SpAdUtil.getStringValue(TCoreApp.sContext, strategyFileName, strategyKeyPrefix + sceneId, "");
        AdStrategyConfig savedStrategies = null;
        // The persisted server config wins; customJson is parsed only when nothing is persisted,
        // so a persisted value that fails to parse yields an empty list rather than falling back
        // to the JSON.
        if (!TextUtils.isEmpty(savedConfig)) {
            savedStrategies = parseBase64Config(savedConfig);
        } else if (!TextUtils.isEmpty(customJson)) {
            savedStrategies = parseJsonConfig(customJson);
        }

        if (savedStrategies != null && savedStrategies.strategies != null) {
            customStrategies.addAll(savedStrategies.strategies);
            // Replaces any earlier cached entry for this scene.
            strategyCache.put(sceneId, customStrategies);
        }

        return customStrategies;
    }

    private void preloadScene(IAdSceneParams params) {
        // Scenes without an id are skipped.
        if (params == null || TextUtils.isEmpty(params.getSceneId())) {
            return;
        }
        String adSceneId = params.getSceneId();

        // read config from local cache
        String savedConfig = SpAdUtil.getStringValue(TCoreApp.sContext, strategyFileName, strategyKeyPrefix + adSceneId, "");
        // The persisted server response takes precedence over the default JSON strategy.
        if (!TextUtils.isEmpty(savedConfig)) {
            AdStrategyConfig strategy = parseBase64Config(savedConfig);
            if (strategy != null && strategy.strategies != null) {
                strategyCache.put(adSceneId, strategy.strategies);
                if (AdLogUtils.check()) {
                    // Only fields marked with Gson's Expose annotation appear in the log output.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    try {
                        AdLogUtils.log(adSceneId, "strategy from remote:" + adSceneId + "  strategy: " + gson.toJson(strategy.strategies));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //如果缓存没有取到，使用默认策略
        if (strategyCache.get(adSceneId) == null && !TextUtils.isEmpty(params.getDefaultStrategy())) {
            // Reached only when the map still has no entry for this scene, so the default JSON
            // never overwrites strategies cached earlier, whether they came from the persisted
            // response or a previous preload.
            AdStrategyConfig strategy = parseJsonConfig(params.getDefaultStrategy());
            if (strategy != null) {
                strategyCache.put(adSceneId, strategy.strategies);
                if (AdLogUtils.check()) {
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    try {
                        AdLogUtils.log(adSceneId, "strategy from local:" + adSceneId + "  strategy: " + gson.toJson(strategy.strategies));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Decodes the persisted Base64 text back into response bytes; a decoding or parsing error is
     * printed and null is returned.
     */
    private AdStrategyConfig parseBase64Config(String strategy) {
        try {
            return parseBinaryConfig(Base64.decode(strategy, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a protobuf StrategyResponse, copies the scene's timeout and bid types into the config
     * and converts each strategy item into an AdStrategy. Returns null for null input, a parse
     * error, a scene with no items, or a scene whose items were all filtered out, so callers can
     * treat null as no usable config.
     */
    private AdStrategyConfig parseBinaryConfig(byte[] data) {
        try {
            if (data != null) {
                AdStrategyConfig adStrategyConfig = new AdStrategyConfig();
                final AdConfig.StrategyResponse res = AdConfig.StrategyResponse.parseFrom(data);
                if (res != null) {
                    adStrategyConfig.aSwitch = res.getASwitch();
                    AdConfig.SceneStrategy sceneStrategy = res.getSceneStrategy();
                    final List<AdConfig.SceneStrategy.StrategyItem> scene_strategy = sceneStrategy.getStrategiesList();//策略
                    // No items means no usable config, even though aSwitch was already read.
                    if (null == scene_strategy || scene_strategy.size() <= 0) {
                        return null;
                    }
                    int size = scene_strategy.size();
                    List<AdStrategy> list = new ArrayList<>();
                    //策略
                    adStrategyConfig.timeout = sceneStrategy.getTimeout();
                    adStrategyConfig.bidType = sceneStrategy.getBidType();
                    adStrategyConfig.subBidType = sceneStrategy.getSubBidType();

                    for (int i = 0; i < size; i++) {
                        AdConfig.SceneStrategy.StrategyItem strategy = scene_strategy.get(i);
                        int sdkType = getSdkType(strategy.getAdSrc());
                        // Items whose source does not map to a known SDK type are dropped unless
                        // TCoreApp is in debug mode, where they are kept with type -1.
                        if (sdkType == -1 && !TCoreApp.isDebugMode()) { // 除非debug模式，否则不添加未定义的sdk
                            continue;
                        }
                        AdStrategy adStrategy = new AdStrategy();
                        adStrategy.setAdSdkType(sdkType);
                        adStrategy.setAdCode(strategy.getAdCode());
                        adStrategy.setEcpm(strategy.getEcpm());
                        // Non-positive priorities are raised to 1: a priority of 0 or -2 becomes
                        // 1, while 3 stays 3.
                        adStrategy.setPriority(strategy.getPriority() <= 0 ? 1 : strategy.getPriority());
                        adStrategy.setAdCount(strategy.getAdCount());
                        adStrategy.setBidType(strategy.getBidType());
                        adStrategy.setAdSrc(strategy.getAdSrc());
                        adStrategy.setRatio(strategy.getRatio());
                        adStrategy.setAdSize(strategy.getAdSize());
                        adStrategy.setEcpmFactor(strategy.getEcpmFactor());
                        adStrategy.setEcpmLevel(strategy.getEcpmLevel());
                        adStrategy.setRenderType(strategy.getRenderType());
                        //广告位类型
                        adStrategy.setSlotType(strategy.getSlotType());
                        // A banner type of 1 overrides the style type; otherwise styleName maps
                        // it, so style type 1 gives fullscreen and any other value gives an empty
                        // style.
                        if (strategy.getBannerType() == 1) {
                            adStrategy.setStyle("banner");
                        } else {
                            adStrategy.setStyle(styleName(strategy.getStyleType()));
                        }
                        list.add(adStrategy);
                    }
                    // A list left empty by filtering is reported as null, not as an empty config.
                    if (list.size() > 0) {
                        adStrategyConfig.strategies = list;
                        return adStrategyConfig;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only style 1 has a name; every other value maps to an empty string.
     */
    public static String styleName(int style) {
        if (style == 1) {
            return "fullscreen";
        }
        return "";
    }

    /**
     * An empty scene id fails the callback at once when a callback is given. Otherwise a refresh
     * is queued on a TaskManager request task when force is set or needsRefresh reports the scene
     * stale; when neither holds, nothing is queued and the callback is not invoked.
     */
    public void requestStrategies(boolean force, String adSceneId, String parentId, StrategyCallback callback) {
        //场景id 为空 不请求策略
        if (TextUtils.isEmpty(adSceneId) && callback != null) {
            callback.onFailure();
            return;
        }
        // needsRefresh is evaluated before force, so its log lines are written even on forced
        // requests; force also bypasses the in-flight check.
        if (needsRefresh(adSceneId) || force) {
            TaskManager.addRequestTask(() -> startRefresh(adSceneId, parentId, callback));
        }
    }

    private void startRefresh(String adSceneId, String parentId, StrategyCallback callback) {
        refreshStrategy(adSceneId, parentId, callback);
    }

    /**
     * 判断策略多久没有刷新
     *
     * @param adSceneId 当前广告位
     * @return 是否需要刷新
     */
    public boolean needsRefresh(String adSceneId) {
        // A request already running for this scene blocks another one, which keeps requests for
        // the same scene from overlapping.
        if (loadingScenes.contains(adSceneId)) {
            if (AdLogUtils.check()) {
                AdLogUtils.log(adSceneId + " strategy request task is loading......");
            }
            return false;
        }
        // With no saved time, the default 0 makes the elapsed value the whole epoch milliseconds,
        // so a scene never refreshed successfully is stale for any realistic interval.
        long saveTime = SpAdUtil.getLongValue(TCoreApp.sContext, strategyFileName, saveTimeKeyPrefix + adSceneId, 0);
        long currentTime = System.currentTimeMillis();
        long isRefreshTime = getRefreshInterval();
        long currentI = currentTime - saveTime;
        AdLogUtils.log(adSceneId, "config interval: " + isRefreshTime + " currentI: " + currentI);
        // The comparison is strict: with a 30-minute interval, 1,800,000 ms elapsed is not yet
        // stale but 1,800,001 ms is.
        return currentI > isRefreshTime;
    }

    /**
     * 获取刷新时间间隔
     */
    private long getRefreshInterval() {
        // The configured value is in minutes; for example 30 becomes 30 * 60000 = 1,800,000 ms,
        // and the long literal keeps the product in long arithmetic.
        return AdConfigStatic.STRATEGY_INTERVAL_REFRESH_TIME * 60000L;
    }

    /**
     * 请求并刷新广告位的调度策略
     */
    private void refreshStrategy(final String adSceneId, final String parentSceneId, final StrategyCallback callback) {
        AdLogUtils.log(adSceneId, "refreshAdStrategy");
        if (TextUtils.isEmpty(adSceneId)) {
            return;
        }
        // The request event is reported before the task starts, so it is counted even when the
        // request later fails.
        AdEventReporter.reportStrategyRequest(adSceneId, parentSceneId);

        // Marks the scene as in flight until onEnd removes it; needsRefresh returns false in the
        // meantime.
        loadingScenes.add(adSceneId);
        // The parent id passed on is the field set by preload, not the parentSceneId argument,
        // which only goes to the event reports.
        RequestAdStrategyTask requestTask = new RequestAdStrategyTask(sceneId, adSceneId);
        requestTask.setListener(new RequestAdStrategyTask.RequestTaskListener() {
            @Override
            public void onDataUpdate(AdConfig.StrategyResponse data, byte[] responseBytes, String newVersion) {
                // Parses the raw response bytes with the same code used for the persisted copy, so
                // live and cached configs are built the same way. A null result, such as an empty
                // or fully filtered strategy list, fails the callback and leaves the cache
                // untouched.
                AdStrategyConfig adStrategyConfig = parseBinaryConfig(responseBytes);
                if (adStrategyConfig != null) {
                    strategyCache.put(adSceneId, adStrategyConfig.strategies);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onEnd(boolean responseSuccess, int responseCode, String message) {
                if (responseSuccess) {
                    // Only a successful response records the save time, so a failed request leaves
                    // the scene stale and the next needsRefresh allows a retry.
                    SpAdUtil.setLongValue(TCoreApp.sContext, strategyFileName, saveTimeKeyPrefix + adSceneId, System.currentTimeMillis());
                }
                AdLogUtils.log(adSceneId, "onEnd responseSuccess: " + responseSuccess);
                AdEventReporter.reportStrategyRequestResult(adSceneId, parentSceneId, responseSuccess ? 1 : 0, responseCode, message);
                // Removal happens on both outcomes so the scene can be requested again.
                loadingScenes.remove(adSceneId);
            }
        });
        requestTask.execute();
    }

    /**
     * Builds a config from a JSON object holding top-level timeout and bid settings plus an
     * adStrategies array of items. Any JSON error or a missing adStrategies array throws inside
     * the try, which prints it and returns null, so one bad item discards the whole config.
     */
    public static AdStrategyConfig parseJsonConfig(String adStrategies) {
        try {
            AdStrategyConfig adStrategyConfig = new AdStrategyConfig();
            JSONObject jsonObject = new JSONObject(adStrategies);
            adStrategyConfig.aSwitch = jsonObject.optInt("aSwitch");
            adStrategyConfig.timeout = jsonObject.optInt("timeout");
            int bidType = jsonObject.optInt("");
            // Only the values 0, 1, 3 and 4 map to BidType constants; any other value leaves
            // bidType as AdStrategyConfig initialises it.
            if (bidType == 0) {
                adStrategyConfig.bidType = AdConfig.SceneStrategy.BidType.BID_TYPE_UNKNOWN;
            } else if (bidType == 1) {
                adStrategyConfig.bidType = AdConfig.SceneStrategy.BidType.BID_TYPE_PRIORITY;
            } else if (bidType == 3) {
                adStrategyConfig.bidType = AdConfig.SceneStrategy.BidType.BID_TYPE_COMPETE;
            } else if (bidType == 4) {
                adStrategyConfig.bidType = AdConfig.SceneStrategy.BidType.BID_TYPE_MIXED;
            }
            adStrategyConfig.subBidType = jsonObject.optInt("subBidType");
            final JSONArray strategyArray = jsonObject.optJSONArray("adStrategies");
            final ArrayList<AdStrategy> strategies = new ArrayList<>(strategyArray.length());
            for (int i = 0; i < strategyArray.length(); i++) {
                JSONObject object = new JSONObject(strategyArray.get(i).toString());
                String adSrc = object.optString("adSrc");
                int sdkType = getSdkType(adSrc);
                // Items with an unknown SDK type are kept only when AdLogUtils.check() is true.
                if (sdkType != -1 || AdLogUtils.check()) { // 除非debug模式，否则不添加未定义的sdk
                    AdStrategy strategy = new AdStrategy();
                    strategy.setAdSrc(adSrc);
                    strategy.setAdSdkType(sdkType);
                    // Unlike the opt calls, getInt throws when the value is absent or not numeric,
                    // so such an item makes the whole parse return null.
                    strategy.setBidType(object.getInt(""));
                    strategy.setEcpm(object.optInt(""));
                    strategy.setAdCode(object.optString("adCode"));
                    // As in the binary parser, a missing or non-positive priority becomes 1.
                    strategy.setPriority(object.optInt("priority") <= 0 ? 1 : object.optInt("priority"));
                    strategy.setRatio(object.optInt("ratio"));
                    strategy.setStyle(object.optString("style"));
                    strategy.setAdSize(object.optInt("adsize"));
                    // At least one ad: a missing or 0 count becomes 1, while 3 stays 3.
                    strategy.setAdCount(Math.max(object.optInt("adCount"), 1));
                    strategy.setRenderType(object.optInt("renderType"));
                    strategy.setEcpmLevel(object.optInt(""));
                    // Set only when the key exists; otherwise the strategy keeps its own default
                    // factor.
                    if (object.has("ecpmFactor")) {
                        strategy.setEcpmFactor((float) object.optDouble("ecpmFactor"));
                    }
                    strategy.setSlotType(object.optInt("slotType"));
                    //cpmLevel map 解析
                    if (object.optJSONArray("cpmLevelMap") != null) {
                        // Each array entry becomes an AdMultiPrice; an entry that is not an object
                        // makes optJSONObject return null and the next call throw, which fails the
                        // whole parse.
                        JSONArray jsonArray = object.optJSONArray("cpmLevelMap");
                        List<AdMultiPrice> cpmLevelMap = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            AdMultiPrice adMultiPrice = new AdMultiPrice();
                            JSONObject json = jsonArray.optJSONObject(j);
                            adMultiPrice.setCpmlevel(json.optString("cpmlevel"));
                            adMultiPrice.setEcpm(json.optInt(""));
                            adMultiPrice.setRatio(json.optInt("ratio"));
                            cpmLevelMap.add(adMultiPrice);
                        }
                        strategy.setCpmLevelMap(cpmLevelMap);
                    }
                    strategies.add(strategy);
                }
            }
            adStrategyConfig.strategies = strategies;
            return adStrategyConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Completion callback for requestStrategies; onSuccess means the parsed strategies were put
     * into the cache.
     */
    public interface StrategyCallback {
        void onSuccess();

        void onFailure();
    }
}
