/*
 * Holds the SDK's ad configuration in static fields and answers lookups from it, so every caller
 * shares one copy. Setters and save methods store values pushed in by callers, and getters fall
 * back to hard-coded defaults when an entry is missing, null, zero or empty. Most fields are plain
 * HashMaps or unsynchronized statics; only the full-link tolerance setter and the market-scheme
 * methods are synchronized, and a few fields are volatile. Full-link tolerance flags are written
 * through SpAdUtil as well as memory, and initFdaConfig reloads them, so it must run before
 * isSupportCrash or isSupportFda or both answer true. newStrategyServer caches its first answer,
 * so the function map has to be filled before its first call.
 */
package com.zennora.business.potocol.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.model.BudgetFilter;
import com.zennora.business.potocol.sdk.base.utils.model.GuideInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * covers sdk configuration data
 */

public class AdConfigStatic {
    public static final String TAG = "AdConfigStatic";
    /**
     * Switch values are compared with TextUtils.equals against this string, so any other value,
     * including null or an empty string, reads as off.
     */
    public static final String SWITCH_ON = "1";
    public static final String SWITCH_OFF = "0";
    /**
     * Used as the default maximum count when getSensitiveConfig builds a default SensitiveConfig.
     */
    public static final int DB_MAX_COUNT = 60000;
    /**
     * This key and CONFIG_FDA_KEY serve both as keys in mAdFdaMap and as the keys stored through
     * SpAdUtil, so the in-memory and stored copies line up.
     */
    public static final String SUPPORT_CRASH_KEY = "support_crash";

    public static final String CONFIG_FDA_KEY = "support_fda";

    /**
     * Link prefix filter
     */
    public static List<String> DEEP_LINK_SCHEME_HOSTS = Arrays.asList("hap://", "hwfastapp://", "app://",
            "hwapp://", "hwpps://", "https://quickapp", "miapp://", "mipps://", "vivox://");

    /**
     * Fallback returned by getLandingPageWKSet while mLandingPageKW is null or empty, just as
     * DEEP_LINK_SCHEME_HOSTS backs getHiAppSchemeSet.
     */
    public static List<String> LANDING_PAGE_SCHEME_HOSTS = Arrays.asList("quick", "app");

    public static Set<String> mMarketSet = new HashSet<>(Arrays.asList("market", "appmarket", "oppomarket", "vivomarket", "mimarket"));

    /**
     * Shake Guide Settings
     */
    public static final Set<String> mShakeCsjCode = new HashSet<>();
    /**
     * These sets are final, so the reference never changes; this class only adds codes to them and
     * has no removal path.
     */
    public static final Set<String> mShakeGdtCode = new HashSet<>();

    /**
     * shop living slot set
     */
    public static final Set<String> mShopLivingCode = new HashSet<>();

    /**
     * Template Configuration Information
     */
    public static final HashMap<String, Integer> mTemplateIdsSafety = new HashMap<>();
    /**
     * A missing template key reads as 0 in getTemplateIdChanged, so a stored 0 cannot be told
     * apart from an absent entry; the same holds for mTemplateIdsSafety.
     */
    public static final HashMap<String, Integer> mTemplateIdsChange = new HashMap<>();

    /**
     * Hi Link filter
     */
    public static List<String> mHiAppSchemes = new ArrayList<>();
    /**
     * Starts empty, so getLandingPageWKSet returns the built-in fallback until a non-empty list is
     * set.
     */
    public static List<String> mLandingPageKW = new ArrayList<>();

    /**
     * Ad effective condition per scene
     */
    public static HashMap<String, Pair> mAdEffectiveCondition = new HashMap<>();

    /**
     * Platform configuration information map
     */
    public static HashMap<String, PlatformConfig> platformMap = new HashMap<>();
    /**
     * Function switch map
     */
    public static HashMap<String, Boolean> mFunctionToggleMap = new HashMap<>();
    /**
     * Function configuration map
     */
    public static HashMap<String, String> mFunctionMap = new HashMap<>();
    /**
     * Full link disaster tolerance configuration key
     */
    public static HashMap<String, String> mAdFdaMap = new HashMap<>();
    /**
     * Preload configuration map
     */
    public static HashMap<String, CopyOnWriteArrayList<PreloadConfig>> preloadConfigs = new HashMap<>();

    /**
     * Client Cache Configuration Map
     * */
    public static HashMap<String, ClientCacheConfig> sCacheConfigs = new HashMap<>();

    /**
     * Peek Configuration
     */
    public static AppConfig appConfig = null;

    /**
     * Inter configuration
     */
    public static InterConfig mInterConfig = null;

    /**
     * Expression configuration
     */
    public static ExpressUnionConfig mExpressUnionConfig = null;

    /**
     * 新场景配置
     * */
    public static Map<String,ExpressUnionConfig> mExpressUnionSceneConfigMap = null;

    /**
     * 策略刷新时间间隔
     */
    public static long STRATEGY_INTERVAL_REFRESH_TIME = 30;
    /**
     * Update interval when there is no new config
     */
    public static double NO_NEW_CONFIG_UPDATE_INTERVAL = 1800000;

    /**
     * Default area type returned by getClickAreaType for any scene that is in none of the button,
     * card or full lists.
     */
    public static int sClickAreaType = 1;

    public static volatile boolean needOpenReplay = false;

    /**
     * aop预加载广告间隔时间 单位s
     */
    public static volatile int cgiIntervalTime = 300;//5分钟

    public static volatile AdProbeConfig adProbeConfig;

    public static volatile Map<String, String> featureHitMap;

    /**
     * 敏感数据配置
     * */
    public static SensitiveConfig sSensitiveConfig;

    /**
     * 网络类型检测列表
     * */
    public static List<Integer> sNetCheckType;

    /**
     * 网络检测超时时间
     * 单位ms
     * */
    public static int sNetCheckTimeout = 2000;

    /**
     * 场景列表
     * */
    public static Map<String, Object> sSceneToggleMap;

    /**
     *场景超时时间
     * */
    public static Map<String, Object> sSceneTimeout;

    /**
     * 各场景的广告量
     * */
    public static Map<String, Object> sAdCount;

    /**
     * 是否支持高级功能的广告位列表
     * */
    public static List<String> sAdvancedSceneIds;

    /**
     * peek广告应用包名限制开关列表
     * 过滤不支持佩奇的app
     * */
    public static Map<String, Object> sPackageLimitMap;

    /**
     * Null until savePeekAllowPackageNames runs; the getter returns it as is, null included.
     */
    public static List<String> sPeekAllowPackageNames;

    /**
     * feed fullscreen button card exp control
     *
     */
    public static CopyOnWriteArrayList<String> sSupportButtonList;
    /**
     * Together with sSupportButtonList, these lists decide getClickAreaType, checked in the order
     * button, card, full.
     */
    public static CopyOnWriteArrayList<String> sSupportCardList;
    public static CopyOnWriteArrayList<String> sSupportFullList;

    /**
     * expressChange control
     * */
    public static boolean sSupportExpressChange;
    /**
     * In isSupportExpressChange and isSupportNewStyleChange, a null list here means no
     * restriction, while an empty list matches nothing.
     */
    public static List<Integer> sSupportExpressChangeActionTypes;
    public static List<Integer> sSupportExpressChangeSdkTypes;
    public static List<Integer> sSupportNewStyleNetworkTypes;

    /**
     * is icon default change
     * */
    public static boolean sIconChangeDefault;

    /**
     * 获取服务器icon的包名
     * */
    public static List<String> sIconByServerPackageNames;

    /**
     * Returned to callers as a List through getBudgetFilters; the stored list itself is handed
     * out.
     */
    public static CopyOnWriteArrayList<BudgetFilter> sBudgetFilters;

    public static List<String> sAppSceneAdFilter;

    /**
     * 是否支持模板插槽数据
     */
    public static boolean sFeedConnectTemplateOpen;
    public static List<Integer> sFeedConnectSdkTypeFilters;
    public static List<String> sFeedConnectTemplateFilters;
    public static List<Integer> sFeedConnectInteractionTypeFilters;

    /**
     * preload net type
     */
    public static int sPreloadNetType;

    /**
     * guide info
     */
    public static GuideInfo sGuideInfo;

    /**
     * Boxed so that null can mean "not read yet"; newStrategyServer fills it on first use and
     * keeps that answer.
     */
    public static Boolean sNewStrategyServer;

    public static boolean sCacheVideoOnlyWifi;

    /**
     * 开屏拦截比例
     */
    public static int sSplashBlockRatio;
    /**
     *
     *开屏加载天数区间
     * */
    public static int sSpeedUpDayFrequency;

    /**
     * appPreload场景列表是否包含该场景
     */
    public static boolean supportAppPreloadScene(String sceneId){
        // The lookup uses the fixed APP_SUPPORT_SCENE key rather than sceneId; sceneId is then
        // matched against each entry's adSceneId. Because TextUtils.equals treats two nulls as
        // equal, a null sceneId matches an entry whose adSceneId is null.
        CopyOnWriteArrayList<PreloadConfig> preloadConfigs = AdConfigStatic.preloadConfigs.get(PreloadConfig.APP_SUPPORT_SCENE);
        if(preloadConfigs != null) {
            for (PreloadConfig preloadConfig : preloadConfigs) {
                if (TextUtils.equals(sceneId, preloadConfig.adSceneId)) {
                    return true;
                }
            }
        }
        // Reached when no list is stored under that key or no entry matches.
        return false;
    }

    public static int getSpeedUpDayFrequency() {
        return sSpeedUpDayFrequency;
    }

    public static int getSplashBlockRatio(){
        return sSplashBlockRatio;
    }

    /**
     * Plain assignment with no range check; the value is handed back unchanged by
     * getSpeedUpDayFrequency.
     */
    public static void saveSpeedUpDayFrequency(int speedUpDayFrequency){
        sSpeedUpDayFrequency = speedUpDayFrequency;
    }

    public static void setSplashBlockRatio(int splashBlockRatio){
        sSplashBlockRatio = splashBlockRatio;
    }

    public static void savePreloadNetType(int type) {
        sPreloadNetType = type;
    }

    public static int getPreloadNetType() {
        return sPreloadNetType;
    }

    public static void setCacheVideoOnlyWifi(boolean cacheVideoOnlyWifi) {
        sCacheVideoOnlyWifi = cacheVideoOnlyWifi;
    }

    public static boolean isCacheVideoOnlyWifi(){
        return sCacheVideoOnlyWifi;
    }

    public static boolean newStrategyServer(){
        // Only the first call reads "new_strategy_server"; later setFunctionMap changes are not
        // seen. If it runs before the function map is filled, the lookup returns "" and false is
        // cached for the life of the process.
        if(sNewStrategyServer == null){
            String newServer = getFunctionMap("new_strategy_server");
            sNewStrategyServer = TextUtils.equals(newServer,SWITCH_ON);
        }
        return sNewStrategyServer;
    }

    public static void saveAdEffectiveCondition(String sceneId, Pair value) {
        // The raw Pair is stored unchecked, and getAdEffectiveCondition returns it as
        // Pair<Integer, Integer>, so elements of another type only fail with a ClassCastException
        // when a caller reads them.
        mAdEffectiveCondition.put(sceneId, value);
    }

    public static Pair<Integer, Integer> getAdEffectiveCondition(String sceneId) {
        // Both branches give the same result as a single get: null for a missing key or a stored
        // null.
        if(mAdEffectiveCondition.get(sceneId) == null) {
            return null;
        }else {
            return mAdEffectiveCondition.get(sceneId);
        }
    }
    /**
     * Save configuration information
     */
    public static void savePlatformConfig(String type, PlatformConfig config) {
        // A null config is ignored, so an existing entry for the type is kept rather than removed.
        if (config == null) {
            return;
        }
        platformMap.put(type, config);
    }

    /**
     * get configuration information
     */
    public static PlatformConfig getPlatformConfig(String type) {
        if(platformMap.get(type) == null) {
            return null;
        }else {
            return platformMap.get(type);
        }
    }

    /**
     * Save configuration switch
     */
    public static void saveConfigToggle(String toggle, boolean open) {
        // The field is public and not final, so this guard covers outside code setting it to null;
        // the save is then silently dropped.
        if (mFunctionToggleMap == null) {
            return;
        }
        mFunctionToggleMap.put(toggle, open);
    }

    public static boolean getConfigToggle(String key, boolean defValue) {
        if (mFunctionToggleMap == null) {
            return defValue;
        }
        if (mFunctionToggleMap.containsKey(key)) {
            // Values written by saveConfigToggle are autoboxed primitives and therefore non-null,
            // which keeps this unboxing from failing for them.
            return mFunctionToggleMap.get(key);
        } else {
            return defValue;
        }
    }
    
    public static boolean getPlatformInitForbid(int sourceId) {
        if (mFunctionToggleMap == null) {
            return false;
        }
        // The key is the source id followed by the suffix, e.g. sourceId 5 gives "5init_forbid";
        // it must be saved through saveConfigToggle under exactly that string.
        String key_forbid = sourceId + "init_forbid";
        if (mFunctionToggleMap.containsKey(key_forbid)) {
            return mFunctionToggleMap.get(key_forbid);
        } else {
            return false;
        }
    }

    public static void saveFeedConnectTemplateSwitch(boolean sFeedConnectTemplateOpen){
        AdConfigStatic.sFeedConnectTemplateOpen = sFeedConnectTemplateOpen;
    }

    public static boolean isFeedConnectTemplateOpen(){
        return sFeedConnectTemplateOpen;
    }

    public static List<Integer> getsFeedConnectSdkTypeFilters(){
        return sFeedConnectSdkTypeFilters;
    }

    public static void saveFeedConnectSdkTypeFilters(List<Integer> feedConnectSdkTypeFilters){
        sFeedConnectSdkTypeFilters = feedConnectSdkTypeFilters;
    }

    public static List<String> getsFeedConnectTemplateFilters(){
        return sFeedConnectTemplateFilters;
    }

    public static void saveFeedConnectTemplateFilters(List<String> feedConnectTemplateFilters){
        sFeedConnectTemplateFilters = feedConnectTemplateFilters;
    }

    public static List<Integer> getsFeedConnectInteractionTypeFilters(){
        return sFeedConnectInteractionTypeFilters;
    }

    public static void saveFeedConnectInteractionTypeFilters(List<Integer> feedConnectInteractionTypeFilters){
        sFeedConnectInteractionTypeFilters = feedConnectInteractionTypeFilters;
    }

    /**
     * Save  switch  info
     */
    public static void setFunctionMap(String function, String switchValue) {
        // Overwrites any earlier value; a null value is stored as an entry and is returned as null
        // by getFunctionMap, not replaced by the default.
        mFunctionMap.put(function, switchValue);
    }

    public static String getFunctionMap(String function) {
        // An empty default means absent keys compare unequal to SWITCH_ON, so callers that test
        // for "1" read them as off.
        return getFunctionMap(function, "");
    }

    public static String getFunctionMap(String function, String defaultValue) {
        String value = defaultValue;
        // Because containsKey is checked rather than the value, a key stored with null returns
        // null; e.g. after setFunctionMap("x", null), getFunctionMap("x", "0") gives null. Every
        // lookup is logged.
        if (mFunctionMap != null && mFunctionMap.containsKey(function)) {
            value = mFunctionMap.get(function);
        }
        AdLogUtils.log("mediation_sdk", "getFunctionMap key:" + function + " value:" + value);
        return value;
    }

    public static HashMap<String, String> initFdaConfig(Context context) {
        // Loads the two stored flags into memory; empty or missing stored values are skipped and
        // any entry already in the map stays. The shared map itself is returned, so changes made
        // by the caller affect later lookups.
        String fdaValue = SpAdUtil.getStringValue(context, CONFIG_FDA_KEY, "");
        if (!TextUtils.isEmpty(fdaValue)) {
            mAdFdaMap.put(CONFIG_FDA_KEY, fdaValue);
        }

        String crashFlag = SpAdUtil.getStringValue(context, SUPPORT_CRASH_KEY, "");
        if (!TextUtils.isEmpty(crashFlag)) {
            mAdFdaMap.put(SUPPORT_CRASH_KEY, crashFlag);
        }
        return mAdFdaMap;
    }

    public static String getFdaConfigMap(String key) {
        return mAdFdaMap.get(key);
    }

    /**
     * Writes through SpAdUtil first and then memory, so initFdaConfig restores the value on a
     * later start; reads through getFdaConfigMap are not synchronized.
     */
    public static synchronized void setFdaConfigMap(Context context, String key, String value) {
        SpAdUtil.setStringValue(context, key, value);
        mAdFdaMap.put(key, value);
    }

    public static boolean isSupportCrash() {
        // An absent entry defaults to true; a present entry is true only when it equals "1". For
        // example "0" gives false, and an empty string stored through setFdaConfigMap also gives
        // false, since only initFdaConfig skips empty values.
        if (getFdaConfigMap(SUPPORT_CRASH_KEY) != null) {
            return TextUtils.equals(getFdaConfigMap(SUPPORT_CRASH_KEY), SWITCH_ON);
        } else {
            AdLogUtils.log("fob_fda", "support_crash is null , return true");
            return true;
        }
    }

    /**
     * Same rule as isSupportCrash, applied to the support_fda entry.
     */
    public static boolean isSupportFda() {
        if(getFdaConfigMap(CONFIG_FDA_KEY) != null) {
            return TextUtils.equals(getFdaConfigMap(CONFIG_FDA_KEY), SWITCH_ON);
        } else {
            AdLogUtils.log("fob_fda", "support_fda is null , return true");
            return true;
        }
    }

    public static void addPreloadConfigs(String adSceneId, CopyOnWriteArrayList<PreloadConfig> configs) {
        // Replaces the whole list for that key; the fixed keys read by the splash getters below
        // and APP_SUPPORT_SCENE share this one map with ordinary scene ids.
        preloadConfigs.put(adSceneId, configs);
    }

    /**
     * Each of these three getters reads one fixed key and returns null until addPreloadConfigs has
     * stored a list under it.
     */
    public static CopyOnWriteArrayList<PreloadConfig> getSplashReqEndPreloadConfig() {
        return preloadConfigs.get(PreloadConfig.COLD_SPLASH_REQUEST_END);
    }

    public static CopyOnWriteArrayList<PreloadConfig> getSplashReqPreloadConfig() {
        return preloadConfigs.get(PreloadConfig.COLD_SPLASH_REQUEST);
    }

    public static CopyOnWriteArrayList<PreloadConfig> getSplashExposurePreloadConfig() {
        return preloadConfigs.get(PreloadConfig.COLD_SPLASH_EXPOSURE);
    }

    public static CopyOnWriteArrayList<PreloadConfig> getPreloadConfig(String sceneId) {
        // A null or empty scene id returns null without touching the map.
        if(TextUtils.isEmpty(sceneId)){
            return null;
        }
        return preloadConfigs.get(sceneId);
    }

    public static void addCacheConfig(String sceneId, ClientCacheConfig config) {
        // A null config is dropped instead of stored, so getCacheConfig returns null or the
        // previous entry for that scene.
        if (sCacheConfigs == null || config == null)
            return;
        sCacheConfigs.put(sceneId, config);
    }

    public static ClientCacheConfig getCacheConfig(String sceneId) {
        if (sCacheConfigs != null) {
            return sCacheConfigs.get(sceneId);
        }
        return null;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(AppConfig config) {
        appConfig = config;
    }

    public static InterConfig getInterConfig() {
        // Built lazily with defaults: protect.day 30, empty protect.date, isOpen 1, interval 60
        // and dayFrequency 2. Passing null to setInterConfig makes the next call rebuild these
        // defaults.
        if (mInterConfig == null) {
            mInterConfig = new InterConfig();
            mInterConfig.protect = new InterConfig.Protect();
            mInterConfig.protect.day = 30;
            mInterConfig.protect.date = "";
            mInterConfig.isOpen = 1;
            mInterConfig.interval = 60;
            mInterConfig.dayFrequency = 2;
        }
        return mInterConfig;
    }

    public static void setInterConfig(InterConfig config) {
        // Null is accepted and logged; the next getInterConfig then builds the default.
        AdLogUtils.log("Config", "InterConfig=" + config);
        mInterConfig = config;
    }

    public static ExpressUnionConfig getExpressionUnionConfig() {
        return mExpressUnionConfig;
    }

    public static void setExpressionUnionConfig(ExpressUnionConfig config) {
        AdLogUtils.log("Config", "ExpressionUnion Config=" + config);
        mExpressUnionConfig = config;
    }

    public static ExpressUnionConfig getExpressUnionConfigByScene(String sceneId) {
        // Returns null both for an empty scene id and when no scene map has been set; it does not
        // fall back to mExpressUnionConfig.
        if(TextUtils.isEmpty(sceneId) || mExpressUnionSceneConfigMap == null) {
            return null;
        }
        return mExpressUnionSceneConfigMap.get(sceneId);
    }

    public static void setExpressUnionSceneConfigMap(Map<String, ExpressUnionConfig> mExpressUnionSceneConfigMap) {
        AdConfigStatic.mExpressUnionSceneConfigMap = mExpressUnionSceneConfigMap;
    }

    public static void addCsjCodeSet(String codeId) {
        mShakeCsjCode.add(codeId);
    }

    public static boolean isInCsjAdCodeSet(String codeId) {
        // Equivalent to returning mShakeCsjCode.contains(codeId); the GDT and shop-living checks
        // below follow the same pattern.
        if (mShakeCsjCode.contains(codeId)) {
            return true;
        } else {
            return false;
        }
    }

    public static void addGdtCodeSet(String codeId) {
        mShakeGdtCode.add(codeId);
    }

    public static boolean isInGdtAdCodeSet(String codeId) {
        if (mShakeGdtCode.contains(codeId)) {
            return true;
        } else {
            return false;
        }
    }

    public static void addShopLivingSlotSet(String slotId) {
        mShopLivingCode.add(slotId);
    }

    public static boolean isInShopLivingSceneSet(String sceneId) {
        // The scene id is looked up among the slot ids added through addShopLivingSlotSet.
        if (mShopLivingCode.contains(sceneId)) {
            return true;
        } else {
            return false;
        }
    }

    public static void addSafetyTemplateIdsSet(String ids, int value) {
        // A second put with the same key replaces the earlier value.
        mTemplateIdsSafety.put(ids, value);
    }

    /**
     * An unknown template gives 0 rather than null.
     */
    public static int getTemplateIdSafety(String template) {
        Integer id = mTemplateIdsSafety.get(template);
        if (id != null) {
            return id;
        } else {
            return 0;
        }
    }

    public static void addChangedTemplateIdsSet(String ids, int value) {
        mTemplateIdsChange.put(ids, value);
    }

    public static int getTemplateIdChanged(String template) {
        Integer id = mTemplateIdsChange.get(template);
        if (id != null) {
            return id;
        } else {
            return 0;
        }
    }

    public static void setHiAppSchemeList(List<String> hiAppSchemes) {
        // A null or empty list is ignored, so the earlier list or the built-in fallback stays in
        // effect. The caller's list is stored by reference, so later edits to it show through.
        if (hiAppSchemes != null && hiAppSchemes.size() > 0) {
            mHiAppSchemes = hiAppSchemes;
        }
    }

    public static List<String> getHiAppSchemeSet() {
        // Falls back to DEEP_LINK_SCHEME_HOSTS, a fixed-size list from Arrays.asList, so callers
        // must not add to or remove from the returned list.
        if (mHiAppSchemes != null && mHiAppSchemes.size() > 0) {
            return mHiAppSchemes;
        } else {
            return DEEP_LINK_SCHEME_HOSTS;
        }
    }

    public static void setLandingPageWKList(List<String> landingPageKW) {
        if (landingPageKW != null && landingPageKW.size() > 0) {
            mLandingPageKW = landingPageKW;
        }
    }

    public static List<String> getLandingPageWKSet() {
        if (mLandingPageKW != null && mLandingPageKW.size() > 0) {
            return mLandingPageKW;
        } else {
            return LANDING_PAGE_SCHEME_HOSTS;
        }
    }

    public static synchronized void setMarketSet(String schemes) {
        // Null schemes can be added; isMarketUrl skips null entries when matching.
        if (mMarketSet != null) {
            mMarketSet.add(schemes);
        }
    }

    public static synchronized boolean isMarketUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (mMarketSet == null || mMarketSet.size() == 0) {
            return false;
        }
        Iterator<String> iterator = mMarketSet.iterator();
        while (iterator.hasNext()) {
            String scheme = iterator.next();
            if (scheme != null && url.startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getPeekAllowPackageNames() {
        return sPeekAllowPackageNames;
    }

    public static void savePeekAllowPackageNames(List<String> sPeekAllowPackageNames) {
        AdConfigStatic.sPeekAllowPackageNames = sPeekAllowPackageNames;
    }

    /**
     * key: 7 bd, 5 gdt, 1 csj, 6 ks, 2 adx
     */
    public static int getPlatformExpireTime(int platformId, int key) {
        // platformId selects the config and key selects which cache field to read; a stored 0
        // counts as unset. For example, platform 3 with key 5 and gdtCacheTime 0 returns 2700, and
        // an unknown key returns 0 even when a config exists.
        if (platformMap == null) {
            return 0;
        }
        PlatformConfig config = getPlatformConfig(String.valueOf(platformId));
        if (key == 7) {
            if (config != null && config.bdCacheTime != 0) {
                return config.bdCacheTime;
            } else {
                return 1800;
            }
        } else if (key == 5) {
            if (config != null && config.gdtCacheTime != 0) {
                return config.gdtCacheTime;
            } else {
                return 2700;
            }
        } else if (key == 1) {
            if (config != null && config.csjCacheTime != 0) {
                return config.csjCacheTime;
            } else {
                return 3600;
            }
        }else if(key == 6) {
            if (config != null && config.ksCacheTime != 0) {
                return config.ksCacheTime;
            } else {
                return 3600;
            }
        } else if (key == 2) {
            if (config != null && config.adxCacheTime != 0) {
                return config.adxCacheTime;
            } else {
                return 900;
            }
        } else {
            return 0;
        }
    }

    /**
     * 1 button, 2 card, 4 full
     */
    public static int getClickAreaType(String sceneId) {
        // Order sets precedence: a scene in both the button and card lists gets 1. A null or empty
        // scene id skips all lists and gets sClickAreaType.
        if (!TextUtils.isEmpty(sceneId)) {
            if (sSupportButtonList != null && sSupportButtonList.contains(sceneId)) {
                return 1;
            } else if (sSupportCardList != null && sSupportCardList.contains(sceneId)) {
                return 2;
            } else if (sSupportFullList != null && sSupportFullList.contains(sceneId)) {
                return 4;
            }
        }
        // The log string is only built when AdLogUtils.check() passes.
        if (AdLogUtils.check()) {
            AdLogUtils.log("getClickAreaType: " + sClickAreaType + " sceneId: " + sceneId);
        }
        return sClickAreaType;
    }

    public static int getOperateKeepTime(int platformId) {
        // 3000 is returned only when no config exists; a config whose operateKeepTime is 0 returns
        // 0.
        if (platformMap == null) {
            return 3000;
        }
        PlatformConfig config = getPlatformConfig(String.valueOf(platformId));
        if (config == null) {
            return 3000;
        }
        return config.operateKeepTime;
    }

    public static boolean getIsShakeAble(int platformId) {
        // Without a config, shaking is allowed by default.
        if (platformMap == null) {
            return true;
        }
        PlatformConfig config = getPlatformConfig(String.valueOf(platformId));
        if (config == null) {
            return true;
        }
        return config.isShakeAble;
    }

    /**
     * get ad request timeout time
     */
    public static int getAdRequestTimeOut(int platformId) {
        // A null map returns 0, while every other path returns at least 4000.
        if (platformMap == null) {
            return 0;
        }
        PlatformConfig config = getPlatformConfig(String.valueOf(platformId));
        // A timeout of 0 or below falls through to per-platform defaults: platform 1 gets 4000, 2
        // gets 5000, 3 gets 90000 and any other 5000. For example, platform 3 with timeOut 0 gives
        // 90000.
        if(config != null && config.timeOut > 0) {
            return config.timeOut;
        }else if(platformId == 1){
            return 4000;
        }else if(platformId == 2) {
            return 5000;
        }else if(platformId == 3){
            return 90000;
        }else {
            return 5000;
        }
    }

    public static void setSupportButtonList(CopyOnWriteArrayList<String> buttons) {
        sSupportButtonList = buttons;
    }

    public static void setSupportCardList(CopyOnWriteArrayList<String> cards) {
        sSupportCardList = cards;
    }

    public static void setSupportFullList(CopyOnWriteArrayList<String> fulls) {
        sSupportFullList = fulls;
    }

    public static void setClickAreaType(int clickAreaType) {
        sClickAreaType = clickAreaType;
    }

    public static GuideInfo getGuidInfo() {
        return sGuideInfo;
    }

    public static void setGuidInfo(GuideInfo guideInfo) {
        sGuideInfo = guideInfo;
    }

    public static void setNetCheckType(List<Integer> sNetCheckType) {
        AdConfigStatic.sNetCheckType = sNetCheckType;
    }

    public static List<Integer> getNetCheckType(){
        return sNetCheckType;
    }

    public static void setNetCheckTimeout(int timeout) {
        AdConfigStatic.sNetCheckTimeout = timeout;
    }

    public static int getNetCheckTimeout() {
        return AdConfigStatic.sNetCheckTimeout;
    }

    public static void saveSceneToggleMap(Map<String,Object> sceneToggleMap) {
        sSceneToggleMap = sceneToggleMap;
    }

    public static void saveSceneTimeout(Map<String, Object> timeoutMap) {
        sSceneTimeout = timeoutMap;
    }

    public static long getSceneTimeout(String sceneId) {
        // Only Integer values count; a value stored as a Long, Double or String, or a missing key,
        // yields 0.
        if(sSceneTimeout != null && !TextUtils.isEmpty(sceneId) && sSceneTimeout.containsKey(sceneId)){
            Object value = sSceneTimeout.get(sceneId);
            if(value instanceof Integer){
                return ((Integer) value).longValue();
            }
        }
        return 0L;
    }

    public static void savePeekAdCount(Map<String,Object> peekAdCount) {
        sAdCount = peekAdCount;
    }

    public static int getAdCount(String sceneId){
        // Same rule as getSceneTimeout: only Integer values are read, and anything else gives 0.
        if(sAdCount != null && !TextUtils.isEmpty(sceneId) && sAdCount.containsKey(sceneId)) {
            Object value = sAdCount.get(sceneId);
            if (value instanceof Integer) {
                return ((Integer) value).intValue();
            }
        }
        return 0;
    }

    public static void setAdvancedSceneIds(List<String> advanceSceneIds) {
        sAdvancedSceneIds = advanceSceneIds;
    }

    public static List<String> getAdvancedSceneId() {
        return sAdvancedSceneIds;
    }

    public static void savePackageLimitMap(Map<String,Object> packageLimitMap) {
        sPackageLimitMap = packageLimitMap;
    }

    public static boolean isPackageLimited(String packageName) {
        // Only a stored Boolean true limits the package; a missing key or a non-Boolean value
        // means not limited.
        if(sPackageLimitMap != null && !TextUtils.isEmpty(packageName) && sPackageLimitMap.containsKey(packageName)){
            Object value = sPackageLimitMap.get(packageName);
            if(value instanceof Boolean){
                return ((Boolean) value).booleanValue();
            }
        }
        return false;
    }

    public static boolean isSceneClosed(String sceneId) {
        // The map stores "on" flags, so a stored false means closed. A true value, a missing key
        // or a non-Boolean value means open.
        if(sSceneToggleMap != null && !TextUtils.isEmpty(sceneId) && sSceneToggleMap.containsKey(sceneId)){
            Object value = sSceneToggleMap.get(sceneId);
            if(value instanceof Boolean){
                return !((Boolean) value).booleanValue();
            }
        }
        return false;
    }

    /**
     * sensitive data configuration
     * */
    public static SensitiveConfig getSensitiveConfig() {
        // Built lazily with switch 0, max count DB_MAX_COUNT (60000) and interval 1; setting null
        // through setSensitiveConfig makes the next call rebuild it.
        if (sSensitiveConfig == null) {
            sSensitiveConfig = new SensitiveConfig();
            sSensitiveConfig.setSwitch(0);
            sSensitiveConfig.setMaxCount(DB_MAX_COUNT);
            sSensitiveConfig.setInterval(1);
        }
        return sSensitiveConfig;
    }

    public static void setSensitiveConfig(SensitiveConfig sensitiveConfig) {
        AdConfigStatic.sSensitiveConfig = sensitiveConfig;
    }

    /**
     * 设置广告过滤列表
     * */
    public static void saveAppSceneAdFilter(List<String> list) {
        sAppSceneAdFilter = list;
    }

    public static List<String> getAppSceneAdFilter() {
        return sAppSceneAdFilter;
    }

    public static boolean isSupportExpressChange(int sdkTypeId, int actionTypeId) {
        if(AdLogUtils.check()) {
            AdLogUtils.log("isSupportExpressChange", "sdkType: "+ sdkTypeId + " actionType: " + actionTypeId
                    + " sSupportExpressChange: "+ sSupportExpressChange
                    + " sSupportExpressChangeActionTypes: " + sSupportExpressChangeActionTypes
                    + " sSupportExpressChangeSdkTypes: " + sSupportExpressChangeSdkTypes);
        }
        // Three gates apply in order: the master switch, then the SDK type list, then the action
        // type list, where a null list accepts any value. For example, with the switch on, SDK
        // types [1, 5] and null action types, sdkTypeId 5 passes for any action type and sdkTypeId
        // 2 fails.
        if (sSupportExpressChange) {
            if(sSupportExpressChangeSdkTypes == null || sSupportExpressChangeSdkTypes.contains(sdkTypeId)) {
                if(sSupportExpressChangeActionTypes == null || sSupportExpressChangeActionTypes.contains(actionTypeId)) {
                    return true;
                }
            }
        }
            return false;
    }

    public static void setSupportExpressChange(boolean sSupportExpressChange) {
        AdConfigStatic.sSupportExpressChange = sSupportExpressChange;
    }

    public static void setSupportExpressChangeActionTypes(List<Integer> sSupportExpressChangeActionTypes) {
        AdConfigStatic.sSupportExpressChangeActionTypes = sSupportExpressChangeActionTypes;
    }

    public static void setSupportExpressChangeSdkTypes(List<Integer> sSupportExpressChangeSdkTypes) {
        AdConfigStatic.sSupportExpressChangeSdkTypes = sSupportExpressChangeSdkTypes;
    }

    public static void setSupportNetworkTypes(List<Integer> networks) {
        AdConfigStatic.sSupportNewStyleNetworkTypes = networks;
    }

    public static boolean isSupportNewStyleChange(int connectedNetworkType) {
        if(AdLogUtils.check()) {
            AdLogUtils.log("isSupportExpressChange", " networkType: " + connectedNetworkType
                    + " sSupportExpressChange: "+ sSupportExpressChange
                    + " sSupportNewStyleNetworkTypes: " + sSupportNewStyleNetworkTypes);
        }
        // Shares the master switch with isSupportExpressChange and then checks the network type; a
        // null network list accepts every network type.
        if (sSupportExpressChange) {
            if(sSupportNewStyleNetworkTypes == null || sSupportNewStyleNetworkTypes.contains(connectedNetworkType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIconChangeDefault() {
        return sIconChangeDefault;
    }

    public static void setIconChangeDefault(boolean iconChangeDefault) {
        AdConfigStatic.sIconChangeDefault = iconChangeDefault;
    }

    public static List<String> getIconByServerPackageNames() {
        return sIconByServerPackageNames;
    }

    public static void saveIconByServerPackageNames(List<String> sIconByServerPackageNames) {
        AdConfigStatic.sIconByServerPackageNames = sIconByServerPackageNames;
    }

    public static void setBudgetFilters(CopyOnWriteArrayList<BudgetFilter> sBudgetFilters) {
        AdConfigStatic.sBudgetFilters = sBudgetFilters;
    }

    /**
     * Returns the stored CopyOnWriteArrayList itself, so iteration is unaffected by concurrent
     * edits, but edits change the shared list.
     */
    public static List<BudgetFilter> getBudgetFilters() {
        return sBudgetFilters;
    }

    public static boolean accessIdentifierAdxEnable() {
        // The "0" default leaves an absent key disabled; the other identifier and app-list checks
        // below use the same default.
        String value = getFunctionMap("adxIdentifierAccessEnable", "0");
        AdLogUtils.log(TAG, "adxAccessIdentifierEnable:" + value);
        return TextUtils.equals(value, AdConfigStatic.SWITCH_ON);
    }

    public static boolean accessIdentifierBdEnable() {
        String value = getFunctionMap("bdIdentifierAccessEnable", "0");
        AdLogUtils.log(TAG, "bdAccessIdentifierEnable:" + value + " 1：允许 非1:不允许");
        return TextUtils.equals(value, AdConfigStatic.SWITCH_ON);
    }

    public static boolean accessIdentifierCsjEnable() {
        String value = getFunctionMap("csjIdentifierAccessEnable", "0");
        AdLogUtils.log(TAG, "csjAccessIdentifierEnable:" + value + " 1：允许 非1:不允许");
        return TextUtils.equals(value, AdConfigStatic.SWITCH_ON);
    }

    public static boolean accessIdentifierGdtEnable() {
        String value = getFunctionMap("gdtIdentifierAccessEnable", "0");
        AdLogUtils.log(TAG, "gdtAccessIdentifierEnable:" + value + " 1：允许 非1:不允许");
        return TextUtils.equals(value, AdConfigStatic.SWITCH_ON);
    }

    public static boolean appListBDEnable() {
        String value = getFunctionMap("bdApplistEnable", "0");
        AdLogUtils.log(TAG, "BdAppListBdEnableValue:" + value);
        return TextUtils.equals(value, AdConfigStatic.SWITCH_ON);
    }

    public static boolean appListCsjEnable() {
        String value = getFunctionMap("csjApplistEnable", "0");
        AdLogUtils.log(TAG, "csjAppListEnableValue:" + value);
        return TextUtils.equals(value, AdConfigStatic.SWITCH_ON);
    }

    public static boolean bdActiveEnable() {
        // Uses the empty-string default, which gives the same false result as "0" when the key is
        // missing; gdtActiveEnable works the same way.
        String value = getFunctionMap("bdActiveEnable");
        AdLogUtils.log("bdActiveEnable:" + value);
        return TextUtils.equals(value, AdConfigStatic.SWITCH_ON);
    }

    public static boolean gdtActiveEnable() {
        String value = getFunctionMap("gdtActiveEnable");
        AdLogUtils.log("gdtActiveEnable:" + value);
        return TextUtils.equals(value, AdConfigStatic.SWITCH_ON);
    }

    public static boolean appListGdtEnable() {
        String value = getFunctionMap("gdtCollectAppInstallStatusEnable", "0");
        AdLogUtils.log(TAG, "gdtCollectAppInstallStatusEnable:" + value);
        return TextUtils.equals(value, AdConfigStatic.SWITCH_ON);
    }

    public static boolean isFunctionEnable(String functionName, String defaultValue){
        // The caller picks the default, so passing "1" enables the function while its key is
        // absent; a key stored with a null value still comes back null and reads as disabled.
        String value = getFunctionMap(functionName, defaultValue);
        AdLogUtils.log(functionName + " isFunctionEnable:" + value);
        return TextUtils.equals(value, AdConfigStatic.SWITCH_ON);
    }
}
