/*
 * Parses the mediation and SDK part of the server config JSON and publishes each section into
 * shared static state, mostly through AdConfigStatic, with frequency caps going to
 * AdsFrequencyCapManager. parse is the single entry point: it sets a few global intervals
 * directly, then calls one private parser per top-level key in a fixed order, and ends by building
 * a PlatformConfig for each ad type section. Most parsers leave the previous value in place when
 * their key is missing or empty, but several write defaults or fresh objects every time, so a
 * later parse can reset earlier settings. The exposure fields on the singleton instance carry
 * state between parses, and appContext supplies string resources for platform defaults.
 */
package com.zennora.business.core.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.utils.JsonArrayUtils;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.sdk.base.ad.filiters.AdsFrequencyCapManager;
import com.zennora.business.potocol.sdk.base.ad.filiters.FrequencyCapInfo;
import com.zennora.business.potocol.sdk.base.ad.filiters.FrequencyCapType;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.AdProbeConfig;
import com.zennora.business.potocol.sdk.base.utils.AppConfig;
import com.zennora.business.potocol.sdk.base.utils.ClientCacheConfig;
import com.zennora.business.potocol.sdk.base.utils.ExpressUnionConfig;
import com.zennora.business.potocol.sdk.base.utils.InterConfig;
import com.zennora.business.potocol.sdk.base.utils.InteractionExpressUnionConfig;
import com.zennora.business.potocol.sdk.base.utils.InterstitialPlatformConfig;
import com.zennora.business.potocol.sdk.base.utils.PlatformConfig;
import com.zennora.business.potocol.sdk.base.utils.PreloadConfig;
import com.zennora.business.potocol.sdk.base.utils.WhiteAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聚合、sdk全局参数配置
 */
public class MediationFunctionConfig extends BaseConfig {
    /**
     * Log tag used by nearly every log call in this class; only the inter config parser logs under
     * a different tag.
     */
    public static final String MEDIATION_SDK_TAG = "mediation_sdk";
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile MediationFunctionConfig instance;
    // json parse key.
    public static String exposureSwitchKey = "mediation_sdk_ad_exposure_switch";
    /**
     * Keys below name fields in the server JSON given to parse; most are read with opt calls, so a
     * missing key yields the opt default instead of an exception.
     */
    public static final String SCENE_APP_KEY = "scene_app";
    public static final String CLICK_FREQUENCY_KEY = "click_frequency";
    public static final String PRELOAD_NETTYPE_KEY = "preload_nettype";
    public static final String AD_COUNT_KEY = "ad_count";
    public static final String SCENE_TIMEOUT_KEY = "scene_timeout";
    public static final String AD_PACKAGE_LIMIT_KEY = "ad_package_limit";

    public static final String ICON_BY_SERVER_KEY = "icon_by_server";
    public static final String AD_PACKAGE_NAME_KEY = "ad_package_name";
    public static final String AD_FILTER_KEY = "ad_filter";
    public static final String TEMPLATE_FEED_CONNECT_KEY = "template_feed_connect";
    public static final String SDK_TYPE_KEY = "sdk_type";
    public static final String INTERACTION_TYPE_KEY = "interaction_type";
    public static final String SCENE_TOGGLE_KEY = "scene_toggle";
    public static final String COLD_SPLASH_REQUEST_ALIAS_KEY = "coldSplashRequest";
    public static final String COLD_SPLASH_REQUEST_END_KEY = "coldSplashRequestEnd";
    public static final String COLD_SPLASH_SHOW_KEY = "coldSplashShow";
    public static final String TIMEOUT_KEY = "timeout";
    public static final String CSJ_CACHE_TIME_KEY = "csjCacheTime";
    public static final String KS_CACHE_TIME_KEY = "ksCacheTime";
    public static final String BD_CACHE_TIME_KEY = "bdCacheTime";
    public static final String GDT_CACHE_TIME_KEY = "gdtCacheTime";
    public static final String ADX_CACHE_TIME_KEY = "adxCacheTime";
    public static final String SHAKE_PRECISION_KEY = "shake_precision";
    public static final String SLIP_PRECISION_KEY = "slip_precision";
    public static final String CLICK_SWITCH_KEY = "click_switch";
    public static final String IS_SHAKEABLE_KEY = "is_shakeable";
    public static final String WIFI_SHAKE_SWITCH_HEGUI_KEY = "wifi_shake_switch_hegui";
    public static final String WIFI_SHAKE_SWITCH_FREQ_KEY = "wifi_shake_switch_freq";
    public static final String WIFI_SHAKE_SWITCH_SENSITIVE_KEY = "wifi_shake_switch_sensitive";
    public static final String WIFI_SHAKE_OPERATE_DURING_TIME_KEY = "wifi_shake_operate_during_time";
    public static final String WIFI_SHAKE_TURN_ANGLE_KEY = "wifi_shake_turn_angle";
    public static final String WIFI_TWIST_SWITCH_FREQ_KEY = "wifi_twist_switch_freq";
    public static final String WIFI_TWIST_SWITCH_HEGUI_KEY = "wifi_twist_switch_hegui";
    public static final String WIFI_TWIST_SWITCH_ANGLE_KEY = "wifi_twist_switch_angle";
    public static final String SWITCH_KEY = "switch";
    public static final String NEW_USER_PROTECT_KEY = "new_user_protect";
    public static final String DAY_KEY = "day";
    public static final String DATE_KEY = "date";
    public static final String INTE_CONF_KEY = "inteconf";
    public static final String TIME_INTERVAL_KEY = "time_interval";
    public static final String DAY_FREQUENCY_KEY = "day_frequency";
    public static final String IS_OPEN_KEY = "isOpen";
    public static final String EXPRESS_UNION_KEY = "express_union";
    public static final String MINI_AD_SHOW_COUNT_KEY = "mini_ad_show_count";
    public static final String REPLAY_OPEN_KEY = "replayOpen";
    public static final String FREQUENCY_CAP_KEY = "frequency_cap";
    public static final String MIN_TITLE_LENGTH_KEY = "minTitleLength";
    public static final String SHOW_INTERVAL_COUNT_KEY = "showIntervalCount";
    public static final String LIMIT_TYPE_KEY = "limitType";

    //csj template_id
    public static final String TEMPLATE_IDS_KEY = "template_ids";
    public static final String CHANGE_KEY = "change";
    public static final String SAFETY_KEY = "safety";
    public static final String SCENE_ID_KEY = "scene_id";
    public static final String TEMPLATE_ID_KEY = "template_id";


    public static final String ADX_CACHE_COUNT_KEY = "adx_cache_count";
    public static final String WHITE_LOCAL_KEY = "white_local";
    public static final String APP_LIST_KEY = "appList";
    public static final String APP_NAME_KEY = "appName";
    public static final String ACTIVE_KEY = "active";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String ICON_URL_KEY = "icon_url";
    public static final String FILTER_PREFIX_KEY = "filter_prefix";
    public static final String EXPRESS_UNION_SCENE_CONFIG_KEY="express_union_scene_config";
    public static final String ADSENSE_ID_KEY = "adsenseId";
    public static final String FLOOR_PRICE_FILTER_KEY = "floorPriceFilterToClientCache";
    public static final String CLIENT_CACHE_KEY = "client_cache";
    public static final String ADX_FROM_KEY="adxFrom";
    public static final String SLOT_ID_KEY = "slotId";
    public static final String SLOT_TYPE_KEY = "slotType";
    public static final String TARGET_SLOT_ID_KEY = "targetSlotId";
    public static final String TARGET_MATERIAL_TYPE_KEY = "targetMaterialType";

    public static final String SHOW_INTERACTION_CONDITION_KEY = "show_interaction_condition";
    public static final String TYPE_KEY = "type";
    public static final String TIP_ICON_SHOW_KEY = "tip_icon_show";
    public static final String MAX_COUNT_KEY = "max_count";
    public static final String USE_LOCAL_MATERIAL_KEY = "use_local_material";
    public static final String IS_ENABLE_KEY = "isEnable";
    public static final String SHOULD_UPLOAD_KEY = "shouldUpload";
    public static final String IS_FORCE_UPLOAD_KEY = "isForceUpload";
    public static final String UPLOAD_INTERVAL_HOUR_KEY = "uploadIntervalHour";
    public static final String PRELOAD_KEY = "preload";
    public static final String APP_SUPPORT_SCENE_KEY = "appSupportScene";
    public static final String CACHE_VIDEO_ONLY_WIFI_KEY = "cacheVideoOnlyWifi";
    public static final String EXPOSURE_KEY = "exposure";
    public static final String AD_PROBE_KEY = "adProbe";
    public static final String ICON_CHANGE_KEY = "icon_change";
    public static final String TITLE_CHANGE_KEY = "title_change";

    public static final String MULTI_KEY = "multi";
    public static final String NATIVE_EXPRESS_KEY = "nativeExpress";
    public static final String FUNCTION_EXP_KEY = "function_exp";
    public static final String APP_CONFIG_KEY = "appConfig";
    public static final String ACTIVE_INTERVAL_KEY = "activeInterval";
    public static final String REASON_INTERVAL_KEY = "reasonInterval";
    public static final String APP_INSTALL_SWITCH_KEY = "appInstallSwitch";
    public static final String APP_ACTIVE_SWITCH_KEY = "appActiveSwitch";
    public static final String APP_REASON_SWITCH_KEY = "appReasonSwitch";

    public static final String SHOPPING_KEY = "shopping";
    public static final String SDK_INIT_FORBID_KEY = "sdk_init_forbid";
    public static final String GDT_KEY = "gdt";
    public static final String CSJ_KEY = "csj";
    public static final String BD_KEY = "bd";
    public static final String REV_KEY = "rev";
    public static final String INTE_KEY = "inte";
    public static final String SCENE_KEY = "scene";
    public static final String RATIO_KEY = "ratio";
    public static final String SUPPORT_FDA_KEY = "support_fda";
    public static final String SUPPORT_CRASH_KEY = "support_crash";
    public static final String UNION_SDK_CONFIG_KEY = "unionSdkConfig";
    public static final String QUICK_APP_KEY = "quickApp";
    public static final String QUICK_APP_CONFIG_KEY = "quick_app";
    public static final String HIAPP_SCHEME_KEY = "hiapp_scheme";
    public static final String LANDING_KEY_WORDS_KEY = "landing_key_words";
    public static final String SCENE_ID_LIVING_KEY = "scene_id_living";
    public static final String STRATEGY_INTERVAL_TIME_KEY = "strategy_interval_time";
    public static final String REFRESH_TIME_KEY = "refresh_time";

    public static final String GDT_CGI_INTERVAL_TIME_KEY = "gdtCgiIntervalTime";
    public static final String PLATFORM_CACHE_ENABLE_KEY = "platform_cache_enable";
    public static final String CSJ_SPLASH_ENABLE_KEY = "csj_splash_enable";
    public static final String CSJ_NATIVE_ENABLE_KEY = "csj_native_enable";
    public static final String CSJ_NATIVE_BANNER_KEY = "csj_native_banner";
    public static final String CSJ_INTER_ENABLE_KEY = "csj_inter_enable";
    public static final String CSJ_REWARD_ENABLE_KEY = "csj_reward_enable";
    public static final String CSJ_NATIVE_DRAW_KEY = "csj_native_draw";

    public static final String GDT_SPLASH_ENABLE_KEY = "gdt_splash_enable";
    public static final String GDT_NATIVE_ENABLE_KEY = "gdt_native_enable";
    public static final String GDT_NATIVE_BANNER_KEY = "gdt_native_banner";
    public static final String GDT_INTER_ENABLE_KEY = "gdt_inter_enable";
    public static final String GDT_REWARD_ENABLE_KEY = "gdt_reward_enable";
    public static final String GDT_DRAW_ENABLE_KEY = "gdt_draw_enable";

    public static final String BD_SPLASH_ENABLE_KEY = "bd_splash_enable";
    public static final String BD_NATIVE_ENABLE_KEY = "bd_native_enable";
    public static final String BD_NATIVE_BANNER_KEY = "bd_native_banner";
    public static final String BD_INTER_ENABLE_KEY = "bd_inter_enable";
    public static final String BD_REWARD_ENABLE_KEY = "bd_reward_enable";
    public static final String BD_DRAW_ENABLE_KEY = "bd_draw_enable";

    public static final String SPLASH_KEY = "splash";
    public static final String NATIVE_KEY = "native";

    public static final String HIAPP_POST_ATTRIBUTE_KEY = "hiapp_post_attribute";

    public static final String FUNCTION_POST_ATTRIBUTE_KEY = "function_post_attribute";
    public static final String SIZE_PERCENT_KEY = "size_percent";
    public static final String INTERVAL_TIME_KEY = "interval_time";
    public static final String SIZE_SWITCH_KEY = "size_switch";
    public static final String INTE_PERCENT_KEY = "inte_percent";
    public static final String SPLASH_PERCENT_KEY = "splash_percent";
    public static final String POP_TEXT_SWITCH_KEY = "popTextSwitch";
    public static final String POP_TEXT_KEY = "popText";
    public static final String POP_TEXT_POS_KEY = "popTextPos";
    public static final String POP_ACTIVITY_NAME_KEY = "popActivityName";
    public static final String REWARD_ACTIVITY_NAME_KEY = "rewardActivityName";
    public static final String SKIP_BTN_KEY = "skipbtn";
    public static final String SKIP_BTN_WORD_KEY = "skipbtn_word";
    public static final String LAUNCHER_KEY="launcher";

    public static final String QUICK_APP_DOWNLOAD_KEY = "download";
    public static final String DRAW_VIDEO_KEY = "draw_video";
    public static final String AD_SCENE_ID_KEY = "adSceneId";
    public static final String ADSENSE_TYPE_KEY = "adsenseType";
    public static final String EXPRESS_TYPE_KEY = "expressType";
    public static final String LANDING_PAGE_KEY = "landingPage";

    // default value
    public static final String DEFAULT_INTER_CONFIG_JSON = "{\"switch\":1,\"new_user_protect\":{\"day\":1,\"date\":\"\"},\"time_interval\":60,\"day_frequency\":1}";

    public static final String MARGIN_KEY = "margin";
    public static final String MINI_KEY = "mini";

    /**
     * Set once in the constructor; used to load the default pop text and skip button text in
     * parsePlatformConfig and passed to setFdaConfigMap.
     */
    public Context appContext;
    /**
     * Class names joined by "||"; used as the popActivityName fallback, which only reaches
     * InterstitialPlatformConfig, so it matters only for the inter section (adsenseType 3).
     */
    public static final String DEFAULT_POP_ACTIVITY_NAMES = "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity||com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity||com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T||com.bytedance.sdk.openadsdk.core.component.reward.activity.TTFullScreenVideoActivity" +
            "||com.zennora.business.core.interstitial.WifiInterstitialActivity||com.zm.wfsdk.core.activity.WfInterstitialActivity||com.zm.adxsdk.core.activity.WfNoTitleActivity||com.zm.adxsdk.core.activity.WfTranslucentNoTitleActivity||com.bytedance.sdk.dp.act.DPNewsDetailActivity" +
            "||com.baidu.mobads.sdk.api.MobRewardVideoActivity";
    /**
     * Class names joined by "||"; used as the rewardActivityName fallback and handed to
     * setHookActivityName for every adsenseType except 3.
     */
    public static final String DEFAULT_REWARD_ACTIVITY_NAMES = "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity||com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity||com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T||com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity" +
            "||com.zm.wfsdk.core.activity.WfRewardActivity||com.zm.adxsdk.core.activity.WfNoTitleActivity||com.zm.adxsdk.core.activity.WfTranslucentNoTitleActivity||com.baidu.mobads.sdk.api.MobRewardVideoActivity" +
            "||com.qq.e.ads.PortraitADActivity";


    /**
     * Per-platform exposure defaults. parseExposureConfig reads each key with the current field as
     * fallback, so once a parse overwrites a value it survives later parses that omit that key,
     * for the life of the singleton.
     */
    public int csjExposureTime = 1000;
    public int csjExposureSize = 20;
    public int gdtExposureTime = 1000;
    public int gdtExposureSize = 50;
    public int bdExposureTime = 600;
    public int bdExposureSize = 50;
    public int ksExposureTime = 500;
    public int ksExposureSize = 30;
    /**
     * Only the value 1 enables the exposure toggle saved under exposureSwitchKey; 0, 2 or any
     * other number saves false.
     */
    public int exposureSwitch = 1;

    public static final String MARKET_PREFIX_KEY = "market_prefix";

    /**
     * Keeps the application context rather than the given one, so the long-lived singleton does
     * not hold a shorter-lived context; a null argument falls back to TCoreApp.sContext.
     */
    public MediationFunctionConfig(Context context) {
        super();
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = TCoreApp.sContext;
        }
    }

    /**
     * Lazily creates the singleton with double-checked locking. The context only matters on the
     * first call; later calls return the existing instance and ignore their argument.
     */
    public static MediationFunctionConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (MediationFunctionConfig.class) {
                if (instance == null) {
                    instance = new MediationFunctionConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when json is null. The isInit flag is not read in this method, so first and
     * later parses take the same path.
     */
    @Override
    public void parse(JSONObject json, boolean isInit) {
        // Guarded by AdLogUtils.check so the whole JSON is concatenated only when logging is
        // enabled.
        if (AdLogUtils.check()) {
            AdLogUtils.log(MEDIATION_SDK_TAG, "parse~~: " + json);
        }

        if (json != null) {
            try {
                AdLogUtils.log(MEDIATION_SDK_TAG, "FunctionConfig unionConfig:" + json);
                // optDouble returns NaN for a missing or non-numeric value, and NaN > 0 is false,
                // so the interval keeps its value. A value of 30 becomes 30 * 60 * 1000 =
                // 1,800,000 ms.
                double refreshTime = json.optDouble(REFRESH_TIME_KEY);
                if (refreshTime > 0) {
                    // refresh_time is given in minutes
                    AdConfigStatic.NO_NEW_CONFIG_UPDATE_INTERVAL = refreshTime * 60.0 * 1000.0;
                }
                // optLong gives 0 when absent, so only a positive value replaces the interval;
                // unlike refresh_time it is stored without unit conversion.
                long strategyIntervalTime = json.optLong(STRATEGY_INTERVAL_TIME_KEY);
                if (strategyIntervalTime > 0) {
                    AdConfigStatic.STRATEGY_INTERVAL_REFRESH_TIME = strategyIntervalTime;
                }

                // These two are written on every parse. A config without replayOpen resets
                // needOpenReplay to false, and one without gdtCgiIntervalTime resets
                // cgiIntervalTime to 300.
                boolean replayOpen = json.optBoolean(REPLAY_OPEN_KEY,false);
                int gdtCgiIntervalTime = json.optInt(GDT_CGI_INTERVAL_TIME_KEY,300);
                AdConfigStatic.needOpenReplay=replayOpen;
                // Each section parser after this line wraps its own work in try/catch, so a
                // malformed section is logged and the sections after it still run. The outer catch
                // only covers failures outside those parsers.
                AdConfigStatic.cgiIntervalTime=gdtCgiIntervalTime;

                // 第三方sdk初始化禁用开关
                parseSdkInitForbid(json);
                // 应用市场前缀
                parseMarketPrefix(json);
                // 快应用相关
                parseQuickAppConfig(json);
                // 广告探测配置
                parseAdProbeConfig(json);
                // 各平台缓存开关
                parsePlatformCacheEnable(json);
                // 直播场景id
                parseLivingSceneIds(json);
                // 通用函数开关
                parseFunctionExp(json);
                // fda 以及 异常上报 相关
                parseFdaConfig(json);
                // 模板id
                parseTemplateIds(json);
                //新模板逻辑
                parseExpressUnion(json);
                //新模板场景级配置逻辑
                parseExpressUnionSceneConfig(json);

                //预加载逻辑
                parsePreloadConfig(json);

                //缓存逻辑
                parseCacheConfig(json);

                //插屏配置
                parseInterConfig2(json);

                //应用装激活相关配置
                parseAppConfig(json);

                // Scene frequency caps go to AdsFrequencyCapManager rather than AdConfigStatic.
                parseFrequencyConfig(json);

                //场景级策略开关设置
                parseSceneConfig(json);

                //场景开关设置
                parseSceneToggle(json);
                // Reads template_feed_connect; runs after the scene parsers but shares no state
                // with them.
                parseFeedConnectConfig(json);

                //开屏
                String splashS = json.optString(SPLASH_KEY);
                // The number is the adsenseType and becomes the string key under which
                // savePlatformConfig stores the result, e.g. the splash section lands under "1".
                // An absent section gives "" from optString, which the string overload skips, so
                // the previously stored config for that type stays.
                parsePlatformConfig(splashS, 1);
                //原生
                String native_ = json.optString(NATIVE_KEY);
                // Type 2 also triggers parseExposureConfig on this section's JSON once its
                // PlatformConfig is built.
                parsePlatformConfig(native_, 2);
                //插屏
                String inte = json.optString(INTE_KEY);
                // Type 3 is the only one built as InterstitialPlatformConfig, with the pop text
                // and activity name fields.
                parsePlatformConfig(inte, 3);
                //激励
                String rev = json.optString(REV_KEY);
                // Reward section stored under "5".
                parsePlatformConfig(rev, 5);
                //信息流
                String shopping = json.optString(NATIVE_EXPRESS_KEY);
                // The nativeExpress key is stored under type 6.
                parsePlatformConfig(shopping, 6);
                //全屏视频
                String video = json.optString(DRAW_VIDEO_KEY);
                parsePlatformConfig(video, 7);
                String shake = json.optString(MULTI_KEY);
                // The multi section is stored under type 8.
                parsePlatformConfig(shake, 8);

            } catch (Exception e) {
                // Reached only for failures outside the section parsers; later sections in this
                // call are then skipped.
                e.printStackTrace();
            }
        }
    }


    /**
     * An empty appConfig keeps the previously set AppConfig. Otherwise a fresh AppConfig replaces
     * it, and any field missing from the JSON becomes 0 or false rather than keeping an old value.
     * Invalid JSON is logged and nothing is set.
     */
    private void parseAppConfig(@NonNull JSONObject json) {
        try {
            String config = json.optString(APP_CONFIG_KEY);

            if (TextUtils.isEmpty(config)) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "parseAppConfig config is empty");
                return;
            }

            JSONObject appJson = new JSONObject(config);
            AdLogUtils.log(MEDIATION_SDK_TAG, "MediationFunctionConfig.parseAppConfig appJson=" + appJson);
            AppConfig appConfig = new AppConfig();
            appConfig.activeInterval = appJson.optLong(ACTIVE_INTERVAL_KEY, 0L);
            appConfig.reasonInterval = appJson.optLong(REASON_INTERVAL_KEY, 0L);
            appConfig.appInstallSwitch = appJson.optBoolean(APP_INSTALL_SWITCH_KEY, false);
            appConfig.activeSwitch = appJson.optBoolean(APP_ACTIVE_SWITCH_KEY, false);
            appConfig.reasonSwitch = appJson.optBoolean(APP_REASON_SWITCH_KEY, false);
            AdConfigStatic.setAppConfig(appConfig);
        } catch (Exception e) {
            AdLogUtils.log(MEDIATION_SDK_TAG, "MediationFunctionConfig.parseAppConfig exp=" + e);
        }
    }

    /**
     * Reads client_cache as an array with one entry per adsenseId and registers a
     * ClientCacheConfig for each usable entry. Entries without adsenseId or without an adxFrom
     * object are skipped. A failure inside the loop, such as a non-object element, lands in the
     * outer catch and stops processing, while entries already added stay registered.
     */
    private void parseCacheConfig(@NonNull JSONObject json) {
        try {
            String cacheList = json.optString(CLIENT_CACHE_KEY);

            AdLogUtils.log(MEDIATION_SDK_TAG, "client_cache:" + cacheList);

            if (TextUtils.isEmpty(cacheList)) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "parseCacheConfig config is empty");
                return;
            }
            JSONArray jsArray = new JSONArray(cacheList);
            for (int i = 0; i < jsArray.length(); i++) {
                JSONObject cacheConfig = jsArray.optJSONObject(i);
                String adsenseId = cacheConfig.optString(ADSENSE_ID_KEY);
                int floorPriceFilterSupportCache = cacheConfig.optInt(FLOOR_PRICE_FILTER_KEY, 1);
                if (TextUtils.isEmpty(adsenseId)) {
                    continue;
                }
                JSONObject adxFromConfig = cacheConfig.optJSONObject(ADX_FROM_KEY);
                if (adxFromConfig == null) {
                    continue;
                }
                ClientCacheConfig clientCacheConfig = new ClientCacheConfig();
                clientCacheConfig.adsenseId = adsenseId;

                clientCacheConfig.priceFilterSupportCache = floorPriceFilterSupportCache == 1 ? true : false;
                // optInt yields 0 when adxFrom has no slotType.
                clientCacheConfig.slotType = adxFromConfig.optInt(SLOT_TYPE_KEY);

                // Empty strings are dropped. A missing or empty array leaves targetSlotId at
                // whatever ClientCacheConfig initialises it to, instead of an empty list.
                JSONArray targetSlotIdArray = adxFromConfig.optJSONArray(TARGET_SLOT_ID_KEY);
                if (targetSlotIdArray != null && targetSlotIdArray.length() > 0) {
                    ArrayList<String> targetSlotIdConfig = new ArrayList<>();
                    for (int j = 0; j < targetSlotIdArray.length(); j++) {
                        String targetSlotIdStr = targetSlotIdArray.optString(j);
                        if (!TextUtils.isEmpty(targetSlotIdStr)) {
                            targetSlotIdConfig.add(targetSlotIdStr);
                        }
                    }
                    clientCacheConfig.targetSlotId = targetSlotIdConfig;
                }

                // Same rules as targetSlotId: blank entries dropped, and the field is left
                // untouched when the array is absent or empty.
                JSONArray targetMaterialTypeArray = adxFromConfig.optJSONArray(TARGET_MATERIAL_TYPE_KEY);
                if (targetMaterialTypeArray != null && targetMaterialTypeArray.length() > 0) {
                    ArrayList<String> targetMaterialTypeConfig = new ArrayList<>();
                    for (int j = 0; j < targetMaterialTypeArray.length(); j++) {
                        String targetmaterialType = targetMaterialTypeArray.optString(j);
                        if (!TextUtils.isEmpty(targetmaterialType)) {
                            targetMaterialTypeConfig.add(targetmaterialType);
                        }
                    }
                    clientCacheConfig.targetMaterialType = targetMaterialTypeConfig;
                }
                AdConfigStatic.addCacheConfig(adsenseId, clientCacheConfig);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Builds one ExpressUnionConfig and is shared by the global express_union parser and the
     * per-adsense scene parser. white_local, filter_prefix and show_interaction_condition each
     * have their own try, so a broken sub-section only loses that field and the others are still
     * filled. Only a failure outside those blocks makes the method return null.
     */
    private ExpressUnionConfig parseExpressUnionConfig(@NonNull JSONObject json) {
        ExpressUnionConfig expressUnionConfig = null;
        try {
            expressUnionConfig = new ExpressUnionConfig();
            // Both counts fall back to 0 when absent.
            expressUnionConfig.showMiniCount = json.optInt(MINI_AD_SHOW_COUNT_KEY);
            expressUnionConfig.adxCacheCount = json.optInt(ADX_CACHE_COUNT_KEY);
            try {
                String whiteLocalStr = json.optString(WHITE_LOCAL_KEY);
                if (!TextUtils.isEmpty(whiteLocalStr)) {
                    JSONArray whiteLocalArray = new JSONArray(whiteLocalStr);
                    ArrayList<WhiteAppInfo> whiteLocalList = new ArrayList<>();
                    for (int i = 0; i < whiteLocalArray.length(); i++) {
                        // A non-object element yields null here and the next call throws.
                        // whiteLocalList is assigned only after the loop, so the inner catch then
                        // drops the whole white list instead of keeping a partial one.
                        JSONObject whiteLocalObj = whiteLocalArray.optJSONObject(i);
                        WhiteAppInfo whiteAppInfo = new WhiteAppInfo();
                        whiteAppInfo.packageName = whiteLocalObj.optString(PACKAGE_NAME_KEY);
                        whiteAppInfo.appIconUrl = whiteLocalObj.optString(ICON_URL_KEY);
                        whiteLocalList.add(whiteAppInfo);
                    }
                    expressUnionConfig.whiteLocalList = whiteLocalList;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                String filterPrefixStr = json.optString(FILTER_PREFIX_KEY);
                if (!TextUtils.isEmpty(filterPrefixStr)) {
                    JSONArray filterPrefixArray = new JSONArray(filterPrefixStr);
                    ArrayList<String> filterPrefixList = new ArrayList<>();
                    for (int j = 0; j < filterPrefixArray.length(); j++) {
                        // Unlike the lists in parseCacheConfig, empty strings are kept as they
                        // are.
                        String filterPrefix = filterPrefixArray.optString(j);
                        filterPrefixList.add(filterPrefix);
                    }
                    expressUnionConfig.filterPrefixList = filterPrefixList;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                String showInteractionConditionStr = json.optString(SHOW_INTERACTION_CONDITION_KEY);
                if (!TextUtils.isEmpty(showInteractionConditionStr)) {
                    JSONArray showInteractionConditionArray = new JSONArray(showInteractionConditionStr);
                    HashMap<String, InteractionExpressUnionConfig> InteractionConditionHash = new HashMap<>();
                    for (int k = 0; k < showInteractionConditionArray.length(); k++) {
                        JSONObject interactionConditionObj = showInteractionConditionArray.optJSONObject(k);
                        if (interactionConditionObj != null) {
                            InteractionExpressUnionConfig interactionExpressUnionConfig = new InteractionExpressUnionConfig();
                            interactionExpressUnionConfig.type = interactionConditionObj.optString(TYPE_KEY);
                            interactionExpressUnionConfig.showTipIcon = interactionConditionObj.optBoolean(TIP_ICON_SHOW_KEY);
                            interactionExpressUnionConfig.maxCount = interactionConditionObj.optInt(MAX_COUNT_KEY);
                            interactionExpressUnionConfig.isUseLocalMaterial = interactionConditionObj.optBoolean(USE_LOCAL_MATERIAL_KEY);
                            interactionExpressUnionConfig.iconChange = interactionConditionObj.optString(ICON_CHANGE_KEY);
                            interactionExpressUnionConfig.titleChange = interactionConditionObj.optString(TITLE_CHANGE_KEY);
                            // Keyed by type, so two entries with the same type keep the later one,
                            // and an entry without type is stored under "".
                            InteractionConditionHash.put(interactionExpressUnionConfig.type, interactionExpressUnionConfig);
                        }
                    }
                    expressUnionConfig.InteractionConditionHash = InteractionConditionHash;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            expressUnionConfig = null;
        }
        return expressUnionConfig;
    }

    /**
     * Each top-level key of frequency_cap is treated as a scene id whose object becomes a
     * FrequencyCapInfo. Scenes only get added or updated; scenes missing from a new config are not
     * removed here.
     */
    private void parseFrequencyConfig(@NonNull JSONObject json) {
        try {
            String config = json.optString("frequency_cap");

            // Return if config is empty
            if (TextUtils.isEmpty(config)) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "parseFrequencyConfig config is empty");
                return;
            }

            // Create a JSONObject from the config string
            JSONObject frequencyCapJson = new JSONObject(config);

            AdLogUtils.log(MEDIATION_SDK_TAG, "frequencyCap whole " + frequencyCapJson);


            // Iterate over each scene's configuration and add it to AdsFrequencyCapManager
            Iterator<?> keys = frequencyCapJson.keys();
            while (keys.hasNext()) {
                String sceneId = (String) keys.next();
                JSONObject capConfig = frequencyCapJson.optJSONObject(sceneId);
                // Non-object values under a scene key are skipped without affecting the other
                // scenes.
                if (capConfig == null) {
                    continue;
                }
                // Defaults apply per scene. For example, {"s1":{"showIntervalCount":3}} gives
                // minTitleLength 0, showIntervalCount 3 and the cap type FrequencyCapType.fromInt
                // returns for 1.
                int minTitleLength = capConfig.optInt("minTitleLength", 0);
                int showIntervalCount = capConfig.optInt("showIntervalCount", 0);
                int capTypeValue = capConfig.optInt("limitType", 1);
                FrequencyCapType capType = FrequencyCapType.fromInt(capTypeValue);

                FrequencyCapInfo capInfo = new FrequencyCapInfo(capType, showIntervalCount,
                        minTitleLength);
                AdsFrequencyCapManager.getInstance().addOrUpdateCapInfo(sceneId, capInfo);

                if (AdLogUtils.check()) {
                    AdLogUtils.log(MEDIATION_SDK_TAG,
                            "frequencyCap Scene ID: " + sceneId
                                    + ", Min Title Length: " + minTitleLength
                                    + ", Show Interval Count: " + showIntervalCount
                                    + ", Cap Type: " + capTypeValue);
                }
            }

        } catch (Exception e) {
            AdLogUtils.error(MEDIATION_SDK_TAG, "MediationFunctionConfig.parseFrequencyConfig exp=" + e);
        }
    }

    /**
     * Builds an InterConfig from inteconf, or from DEFAULT_INTER_CONFIG_JSON when inteconf is
     * missing or empty, and replaces the stored one. The optInt fallbacks below only apply when a
     * supplied inteconf lacks a key. With no inteconf, day_frequency comes from the default JSON
     * as 1, but {"switch":0} alone gives dayFrequency 2, interval 60 and protect day 1.
     */
    private void parseInterConfig2(@NonNull JSONObject json) {
        try {
            String inteConf;

            //嵌套json内的json
            if (!TextUtils.isEmpty(json.optString(INTE_CONF_KEY))) {
                inteConf = json.optString(INTE_CONF_KEY);
            } else {
                inteConf = DEFAULT_INTER_CONFIG_JSON;
            }

            // Invalid inteconf throws here, so no InterConfig is set and the previous one stays.
            JSONObject interJson = new JSONObject(inteConf);
            AdLogUtils.log("qa_user7", "interConfig" + interJson);

            int isOpen = interJson.optInt(SWITCH_KEY, 1);
            int interval = interJson.optInt(TIME_INTERVAL_KEY, 60);
            int dayFrequency = interJson.optInt(DAY_FREQUENCY_KEY, 2);
            JSONObject newUserProtectObj = interJson.optJSONObject(NEW_USER_PROTECT_KEY);

            // A missing or non-object new_user_protect still yields a Protect with day 1 and date
            // "".
            InterConfig.Protect protect = new InterConfig.Protect();
            protect.day = newUserProtectObj != null ? newUserProtectObj.optInt(DAY_KEY,
                    1) : 1;
            protect.date = newUserProtectObj != null ? newUserProtectObj.optString(DATE_KEY,
                    "") : "";

            InterConfig interConfig = new InterConfig();
            interConfig.isOpen = isOpen;
            interConfig.interval = interval;
            interConfig.dayFrequency = dayFrequency;
            interConfig.protect = protect;
            AdConfigStatic.setInterConfig(interConfig);
        } catch (Exception e) {
            AdLogUtils.log("qa_user7", "parseInterConfig() exp=" + e);
        }
    }


    /**
     * Walks every key of the preload object. cacheVideoOnlyWifi sets a flag, appSupportScene lists
     * plain scene ids, and any other key is read as an array of preload items stored under
     * mapPreloadKey(key). Keys are handled independently and in the JSON object's iteration order.
     */
    private void parsePreloadConfig(@NonNull JSONObject json) {
        try {
            String preloadStr = json.optString(PRELOAD_KEY);
            if (TextUtils.isEmpty(preloadStr)) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "parsePreloadConfig config is empty");
                return;
            }
            JSONObject preloadObj = new JSONObject(preloadStr);
            Iterator<String> iterator = preloadObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optBoolean with default false means a non-boolean value, for example the string
                // "yes", saves false.
                if (TextUtils.equals(CACHE_VIDEO_ONLY_WIFI_KEY, key)) {
                    AdConfigStatic.setCacheVideoOnlyWifi(preloadObj.optBoolean(key, false));
                } else if (TextUtils.equals(APP_SUPPORT_SCENE_KEY, key)) {
                    JSONArray suppportSceneArray = preloadObj.optJSONArray(key);
                    if (suppportSceneArray != null) {
                        CopyOnWriteArrayList<PreloadConfig> appSupportList =
                                new CopyOnWriteArrayList<>();
                        for (int i = 0; i < suppportSceneArray.length(); i++) {
                            // Each element is read in string form and wrapped as a PreloadConfig
                            // holding only the scene id.
                            String adSceneId = suppportSceneArray.optString(i);
                            appSupportList.add(new PreloadConfig(adSceneId));
                        }
                        AdConfigStatic.addPreloadConfigs(PreloadConfig.APP_SUPPORT_SCENE, appSupportList);

                        if (AdLogUtils.check()) {
                            AdLogUtils.log(MEDIATION_SDK_TAG, "preloadObj appSupportList:" + appSupportList);
                        }
                    }
                } else {
                    // Has its own try so a failure on one key leaves the other keys to be
                    // processed; a key whose value is not an array is skipped.
                    try {
                        JSONArray preloadArray = preloadObj.optJSONArray(key);
                        if (preloadArray != null) {
                            CopyOnWriteArrayList<PreloadConfig> preloadConfigList =
                                    new CopyOnWriteArrayList<>();
                            for (int i = 0; i < preloadArray.length(); i++) {
                                JSONObject item = preloadArray.optJSONObject(i);
                                // parsePreloadItem returns null for a non-object element, and that
                                // item is dropped without affecting the rest of the list.
                                PreloadConfig config = parsePreloadItem(item);
                                if (config != null) {
                                    preloadConfigList.add(config);
                                }
                            }
                            // mapPreloadKey renames the three cold splash keys to PreloadConfig
                            // constants; any other key is stored under its own name.
                            AdConfigStatic.addPreloadConfigs(mapPreloadKey(key), preloadConfigList);
                            if (AdLogUtils.check()) {
                                AdLogUtils.log(MEDIATION_SDK_TAG, "preloadObj " +
                                        "getMapKey:" + mapPreloadKey(key) + " preloadConfigList: " + preloadConfigList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads scene_app and saves its settings through AdConfigStatic. Once the section is present,
     * every save runs even for missing sub-keys: counts fall back to 3 and 1, and missing arrays
     * give a null map from toMap.
     */
    private void parseSceneConfig(JSONObject json) {
        try {
            String scene_app = json.optString(SCENE_APP_KEY);
            if (TextUtils.isEmpty(scene_app)) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "parseSceneConfig config is empty");
                return;
            }

            JSONObject sceneJson = new JSONObject(scene_app);
            // Defaults: click_frequency 3 and preload_nettype 1 are saved when the keys are
            // absent.
            int dayFrequency = sceneJson.optInt(CLICK_FREQUENCY_KEY, 3);
            AdConfigStatic.saveSpeedUpDayFrequency(dayFrequency);
            int preloadNetType = sceneJson.optInt(PRELOAD_NETTYPE_KEY, 1);
            AdConfigStatic.savePreloadNetType(preloadNetType);

            JSONArray countArray = sceneJson.optJSONArray(AD_COUNT_KEY);
            // toMap flattens an array of objects into one map. It returns null for a missing or
            // empty array, and that null is what gets saved.
            Map<String, Object> countMap = toMap(countArray);
            AdConfigStatic.savePeekAdCount(countMap);

            JSONArray timeOutArray = sceneJson.optJSONArray(SCENE_TIMEOUT_KEY);
            Map<String, Object> timeOutMap = toMap(timeOutArray);
            AdConfigStatic.saveSceneTimeout(timeOutMap);


            JSONArray packageLimitArray = sceneJson.optJSONArray(AD_PACKAGE_LIMIT_KEY);
            Map<String, Object> packageLimitMap = toMap(packageLimitArray);
            AdConfigStatic.savePackageLimitMap(packageLimitMap);

            JSONArray adFilterArray = sceneJson.optJSONArray(AD_FILTER_KEY);
            List<String> filterDeepLinks = JsonArrayUtils.toList(adFilterArray, String.class);
            AdConfigStatic.saveAppSceneAdFilter(filterDeepLinks);

            JSONArray promotionAdPackageNameArray = sceneJson.optJSONArray(AD_PACKAGE_NAME_KEY);
            List<String> promotionAdPackageNameList = JsonArrayUtils.toList(promotionAdPackageNameArray, String.class);
            AdConfigStatic.savePeekAllowPackageNames(promotionAdPackageNameList);

            JSONArray iconByServerArray = sceneJson.optJSONArray(ICON_BY_SERVER_KEY);
            List<String> iconByServerPackageNames = JsonArrayUtils.toList(iconByServerArray, String.class);
            AdConfigStatic.saveIconByServerPackageNames(iconByServerPackageNames);

            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "dayFrequency: " + dayFrequency + "\n"
                        + "preloadNetType: " + preloadNetType + "\n"
                        + "countMap: " + countMap + "\n"
                        + "timeOutMap: " + timeOutMap + "\n"
                        + "packageLimitMap: " + packageLimitMap + "\n"
                        + "iconByServerPackageNames: " + iconByServerPackageNames + "\n"
                        + "filterDeepLinks: " + filterDeepLinks
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * scene_toggle must be a JSON array of objects, which toMap merges into one map; e.g.
     * [{"a":1},{"b":0}] saves {a=1, b=0}. Invalid JSON is caught and the previous map stays.
     */
    private void parseSceneToggle(JSONObject json) {
        try {
            String scene_toggle = json.optString(SCENE_TOGGLE_KEY);
            if (TextUtils.isEmpty(scene_toggle)) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "parseSceneToggle config is empty");
                return;
            }

            JSONArray array = new JSONArray(scene_toggle);
            Map<String, Object> sceneToggleMap = toMap(array);
            AdConfigStatic.saveSceneToggleMap(sceneToggleMap);

            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "saveSceneToggleMap: " + sceneToggleMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When template_feed_connect is present, the switch and all three filter lists are saved on
     * every parse, including ones whose arrays are missing.
     */
    private void parseFeedConnectConfig(JSONObject json) {
        try {
            String template_feed_connect = json.optString(TEMPLATE_FEED_CONNECT_KEY);
            if (TextUtils.isEmpty(template_feed_connect)) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "parseSceneConfig config is empty");
                return;
            }

            JSONObject sceneJson = new JSONObject(template_feed_connect);
            int functionSwitch = sceneJson.optInt(SWITCH_KEY, 0);
            // Only 1 turns the feature on; a missing switch becomes 0 and saves false.
            AdConfigStatic.saveFeedConnectTemplateSwitch(functionSwitch == 1);

            JSONArray sdkTypeArray = sceneJson.optJSONArray(SDK_TYPE_KEY);
            List<Integer> filterSdkType = JsonArrayUtils.toList(sdkTypeArray, Integer.class);
            AdConfigStatic.saveFeedConnectSdkTypeFilters(filterSdkType);

            JSONArray interactionTypeArray = sceneJson.optJSONArray(INTERACTION_TYPE_KEY);
            List<Integer> filterInteractionType = JsonArrayUtils.toList(interactionTypeArray,
                    Integer.class);
            AdConfigStatic.saveFeedConnectInteractionTypeFilters(filterInteractionType);

            JSONArray adFilterArray = sceneJson.optJSONArray(AD_FILTER_KEY);
            List<String> templateFilters = JsonArrayUtils.toList(adFilterArray,
                    String.class);
            AdConfigStatic.saveFeedConnectTemplateFilters(templateFilters);

            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG,
                        "functionSwitch: " + functionSwitch + "\n"
                                + "filterSdkType: " + filterSdkType + "\n"
                                + "filterInteractionType: " + filterInteractionType + "\n"
                                + "templateFilters: " + templateFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from parsePlatformConfig for adsenseType 2, so it reads the exposure object
     * nested inside the native section, not a top-level key. Without that object nothing changes.
     * With it, all four platform conditions and the switch are saved again.
     */
    private void parseExposureConfig(JSONObject json) {
        JSONObject exposureConfig = json.optJSONObject(EXPOSURE_KEY);
        if (exposureConfig != null) {
            // Each optInt falls back to the field's current value, so only keys present in this
            // config change anything; e.g. {"ad_exposure_time_csj":800} stores Pair(800, 20) for
            // csj if csjExposureSize is still 20.
            csjExposureTime = exposureConfig.optInt("ad_exposure_time_csj", csjExposureTime);
            csjExposureSize = exposureConfig.optInt("ad_exposure_size_csj", csjExposureSize);
            gdtExposureTime =
                    exposureConfig.optInt("ad_exposure_time_gdt", gdtExposureTime);
            gdtExposureSize = exposureConfig.optInt("ad_exposure_size_gdt", gdtExposureSize);
            bdExposureTime = exposureConfig.optInt("ad_exposure_time_bd", bdExposureTime);
            bdExposureSize = exposureConfig.optInt("ad_exposure_size_bd", bdExposureSize);
            ksExposureTime = exposureConfig.optInt("ad_exposure_time_ks", ksExposureTime);
            ksExposureSize = exposureConfig.optInt("ad_exposure_size_ks", ksExposureSize);
            exposureSwitch = exposureConfig.optInt("ad_exposure_switch", exposureSwitch);

            // platform ids: 1 csj, 5 gdt, 7 bd, 6 ks
            AdConfigStatic.saveAdEffectiveCondition(String.valueOf(1),
                    new Pair<>(csjExposureTime, csjExposureSize));
            AdConfigStatic.saveAdEffectiveCondition(String.valueOf(5),
                    new Pair<>(gdtExposureTime, gdtExposureSize));
            AdConfigStatic.saveAdEffectiveCondition(String.valueOf(7),
                    new Pair<>(bdExposureTime, bdExposureSize));
            AdConfigStatic.saveAdEffectiveCondition(String.valueOf(6),
                    new Pair<>(ksExposureTime, ksExposureSize));
            // Saved under exposureSwitchKey, a public non-final static, so whatever value that
            // field holds at this moment is the toggle key used.
            AdConfigStatic.saveConfigToggle(exposureSwitchKey, exposureSwitch == 1);
        }
    }


    /**
     * No emptiness check before parsing: a missing express_union gives "", the JSONObject
     * constructor throws, the catch logs it, and the previously set ExpressUnionConfig stays. A
     * parsed config replaces it.
     */
    private void parseExpressUnion(@NonNull JSONObject json) {
        try {
            String expressUnionSwitch = json.optString(EXPRESS_UNION_KEY);

            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "express_union :" + expressUnionSwitch);
            }

            ExpressUnionConfig expressUnionConfig = parseExpressUnionConfig(new JSONObject(expressUnionSwitch));
            if (expressUnionConfig != null) {
                AdConfigStatic.setExpressionUnionConfig(expressUnionConfig);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reads express_union_scene_config as an array of {adsenseId, express_union} entries and
     * builds one ExpressUnionConfig per adsenseId with the same helper as the global config.
     */
    private void parseExpressUnionSceneConfig(@NonNull JSONObject json) {
        try {
            String expressUnionConfig = json.optString(EXPRESS_UNION_SCENE_CONFIG_KEY);

            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "expressUnionConfig :" + expressUnionConfig);
            }

            if (!TextUtils.isEmpty(expressUnionConfig)) {
                HashMap<String, ExpressUnionConfig> expressUnionConfigHashMap = new HashMap<>();
                JSONArray expressUnionConfigArray = new JSONArray(expressUnionConfig);
                for (int i = 0; i < expressUnionConfigArray.length(); i++) {
                    JSONObject expressUnionConfigObj = expressUnionConfigArray.optJSONObject(i);
                    if (expressUnionConfigObj != null) {
                        String adsenseId = expressUnionConfigObj.optString(ADSENSE_ID_KEY);
                        JSONObject jsonObject = expressUnionConfigObj.optJSONObject(EXPRESS_UNION_KEY);
                        // Entries missing either part are skipped; a repeated adsenseId keeps the
                        // later entry.
                        if (!TextUtils.isEmpty(adsenseId) && jsonObject != null) {
                            ExpressUnionConfig expressUnionConfigEntity = parseExpressUnionConfig(jsonObject);
                            if (expressUnionConfigEntity != null) {
                                expressUnionConfigHashMap.put(adsenseId, expressUnionConfigEntity);
                            }
                        }
                    }
                }
                // An array that yields no usable entries leaves the previously stored scene map in
                // place.
                if (!expressUnionConfigHashMap.isEmpty()) {
                    AdConfigStatic.setExpressUnionSceneConfigMap(expressUnionConfigHashMap);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Synchronized on the singleton instance. Each switch is forwarded as its raw string, with
     * appContext, only when non-empty, so an absent key leaves that stored value alone.
     */
    private synchronized void parseFdaConfig(@NonNull JSONObject json) {
        try {
            String fdaSwitch = json.optString(SUPPORT_FDA_KEY);
            if (!TextUtils.isEmpty(fdaSwitch)) {
                AdConfigStatic.setFdaConfigMap(appContext, SUPPORT_FDA_KEY, fdaSwitch);
            }

            String crashSwitch = json.optString(SUPPORT_CRASH_KEY);
            if (!TextUtils.isEmpty(crashSwitch)) {
                AdConfigStatic.setFdaConfigMap(appContext, SUPPORT_CRASH_KEY, crashSwitch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every key of function_exp into the function map in string form; e.g. {"x":1,"y":true}
     * stores "1" and "true". Keys are only set, never cleared here.
     */
    private void parseFunctionExp(@NonNull JSONObject json) {
        try {
            String functionExp = json.optString(FUNCTION_EXP_KEY);
            AdLogUtils.log(MEDIATION_SDK_TAG, "FunctionConfig :" + functionExp);

            if (TextUtils.isEmpty(functionExp)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(functionExp);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.optString(key);

                AdLogUtils.log(MEDIATION_SDK_TAG, "setFunctionMap key:" + key + " value:" + value);
                AdConfigStatic.setFunctionMap(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each non-empty prefix from the market_prefix array to the market set. Nothing is
     * removed, so prefixes from earlier parses remain.
     */
    private void parseMarketPrefix(@NonNull JSONObject json) {
        try {
            String marketPrefixStr = json.optString(MARKET_PREFIX_KEY);
            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "market_prefix :" + marketPrefixStr);
            }
            if (TextUtils.isEmpty(marketPrefixStr)) {
                return;
            }
            JSONArray marketPrefixArray = new JSONArray(marketPrefixStr);
            for (int i = 0; i < marketPrefixArray.length(); i++) {
                String prefix = marketPrefixArray.getString(i);
                if (!TextUtils.isEmpty(prefix)) {
                    if (AdLogUtils.check()) {
                        AdLogUtils.log(MEDIATION_SDK_TAG, "setMarket prefix:" + prefix);
                    }
                    AdConfigStatic.setMarketSet(prefix);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The optString call sits outside the try because it does not throw; only JSON parsing and
     * saving are guarded.
     */
    private void parsePlatformCacheEnable(JSONObject json) {
        String platformCacheConfigStr = json.optString(PLATFORM_CACHE_ENABLE_KEY);
        if (AdLogUtils.check()) {
            AdLogUtils.log(MEDIATION_SDK_TAG, "platform_cache_enable" + platformCacheConfigStr);
        }
        if (TextUtils.isEmpty(platformCacheConfigStr)) {
            return;
        }
        try {
            // optBoolean defaults to false, so once the section is present all 18 toggles are
            // rewritten and any omitted key turns its cache off. The ad-type suffix here is its
            // own numbering (native 1, splash 2, inter 3, banner 4, reward 5, draw 6) and differs
            // from the adsenseType in parse, where splash is 1.
            JSONObject platformCacheConfig = new JSONObject(platformCacheConfigStr);
            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "platform_cache_enable:" + platformCacheConfigStr);
            }
            // toggle key: <platform id>_cache_enable_<ad type>
            AdConfigStatic.saveConfigToggle("1_cache_enable_2",
                    platformCacheConfig.optBoolean(CSJ_SPLASH_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("1_cache_enable_1",
                    platformCacheConfig.optBoolean(CSJ_NATIVE_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("1_cache_enable_4",
                    platformCacheConfig.optBoolean(CSJ_NATIVE_BANNER_KEY));
            AdConfigStatic.saveConfigToggle("1_cache_enable_6",
                    platformCacheConfig.optBoolean(CSJ_NATIVE_DRAW_KEY));
            AdConfigStatic.saveConfigToggle("1_cache_enable_3",
                    platformCacheConfig.optBoolean(CSJ_INTER_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("1_cache_enable_5",
                    platformCacheConfig.optBoolean(CSJ_REWARD_ENABLE_KEY));

            // Same suffix scheme under platform id 5.
            AdConfigStatic.saveConfigToggle("5_cache_enable_2",
                    platformCacheConfig.optBoolean(GDT_SPLASH_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("5_cache_enable_1",
                    platformCacheConfig.optBoolean(GDT_NATIVE_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("5_cache_enable_4",
                    platformCacheConfig.optBoolean(GDT_NATIVE_BANNER_KEY));
            AdConfigStatic.saveConfigToggle("5_cache_enable_6",
                    platformCacheConfig.optBoolean(GDT_DRAW_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("5_cache_enable_3",
                    platformCacheConfig.optBoolean(GDT_INTER_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("5_cache_enable_5",
                    platformCacheConfig.optBoolean(GDT_REWARD_ENABLE_KEY));

            // Same suffix scheme under platform id 7.
            AdConfigStatic.saveConfigToggle("7_cache_enable_2",
                    platformCacheConfig.optBoolean(BD_SPLASH_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("7_cache_enable_1",
                    platformCacheConfig.optBoolean(BD_NATIVE_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("7_cache_enable_4",
                    platformCacheConfig.optBoolean(BD_NATIVE_BANNER_KEY));
            AdConfigStatic.saveConfigToggle("7_cache_enable_6",
                    platformCacheConfig.optBoolean(BD_DRAW_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("7_cache_enable_3",
                    platformCacheConfig.optBoolean(BD_INTER_ENABLE_KEY));
            AdConfigStatic.saveConfigToggle("7_cache_enable_5",
                    platformCacheConfig.optBoolean(BD_REWARD_ENABLE_KEY));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When sdk_init_forbid is present, all three toggles are written. Only a value whose string
     * form is exactly "1" forbids init; "true", "2" or a missing key saves false.
     */
    private void parseSdkInitForbid(JSONObject json) {
        if (json == null) {
            return;
        }
        String sdkInitForbidStr = json.optString(SDK_INIT_FORBID_KEY);
        if (AdLogUtils.check()) {
            AdLogUtils.log(MEDIATION_SDK_TAG, "sdk_init_forbid" + sdkInitForbidStr);
        }
        if (TextUtils.isEmpty(sdkInitForbidStr)) {
            return;
        }
        try {
            JSONObject sdkInitForbidConfig = new JSONObject(sdkInitForbidStr);
            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "platform_cache_enable:" + sdkInitForbidStr);
            }

            String csjForbid = sdkInitForbidConfig.optString(CSJ_KEY);
            AdConfigStatic.saveConfigToggle("1init_forbid",
                    TextUtils.equals(csjForbid, "1"));
            String gdtForbid = sdkInitForbidConfig.optString(GDT_KEY);
            AdConfigStatic.saveConfigToggle("5init_forbid",
                    TextUtils.equals(gdtForbid, "1"));
            String bdForbid = sdkInitForbidConfig.optString(BD_KEY);
            AdConfigStatic.saveConfigToggle("7init_forbid",
                    TextUtils.equals(bdForbid, "1"));
            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "csjInitForbid:" + csjForbid + "    gdtInitForbid:" + gdtForbid + "    " +
                        "bdInitForbid:" + bdForbid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing adProbe stores a fresh default AdProbeConfig and replaces any earlier one. A
     * present object sets all four fields, with absent ones becoming false or 0. Invalid JSON is
     * logged and the old config stays.
     */
    private void parseAdProbeConfig(@NonNull JSONObject json) {
        try {
            AdProbeConfig config = new AdProbeConfig();
            String cfg = json.optString(AD_PROBE_KEY);
            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "probe config :" + cfg);
            }
            if (TextUtils.isEmpty(cfg)) {
                AdConfigStatic.adProbeConfig = config;
                return;
            }
            JSONObject object = new JSONObject(cfg);
            config.isEnable = object.optBoolean(IS_ENABLE_KEY);
            config.shouldUpload = object.optBoolean(SHOULD_UPLOAD_KEY);
            config.isForceUpload = object.optBoolean(IS_FORCE_UPLOAD_KEY);
            config.uploadIntervalHour = object.optInt(UPLOAD_INTERVAL_HOUR_KEY);
            AdConfigStatic.adProbeConfig = config;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each list is stored only when non-empty, so a missing or empty array keeps the previously
     * stored list.
     */
    private void parseQuickAppConfig(@NonNull JSONObject json) {
        try {
            String cfg = json.optString(QUICK_APP_CONFIG_KEY);
            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "quickAppConfig :" + cfg);
            }
            if (TextUtils.isEmpty(cfg)) {
                return;
            }
            JSONObject object = new JSONObject(cfg);
            List<String> hiappScheme = JsonArrayUtils.toList(object.optJSONArray(HIAPP_SCHEME_KEY),
                    String.class);
            if (hiappScheme != null && hiappScheme.size() > 0) {
                AdConfigStatic.setHiAppSchemeList(hiappScheme);
            }
            List<String> landingPageWk = JsonArrayUtils.toList(object.optJSONArray(LANDING_KEY_WORDS_KEY),
                    String.class);
            if (landingPageWk != null && landingPageWk.size() > 0) {
                AdConfigStatic.setLandingPageWKList(landingPageWk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each non-empty scene id from scene_id_living to the living slot set; earlier ids are
     * never removed here.
     */
    private void parseLivingSceneIds(@NonNull JSONObject json) {
        try {
            String cfg = json.optString(SCENE_ID_LIVING_KEY);
            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "living_scene_id :" + cfg);
            }

            if (TextUtils.isEmpty(cfg)) {
                return;
            }
            JSONArray sceneIds = new JSONArray(cfg);
            for (int i = 0; i < sceneIds.length(); i++) {
                String id = sceneIds.getString(i);
                if (!TextUtils.isEmpty(id)) {
                    if (AdLogUtils.check()) {
                        AdLogUtils.log(MEDIATION_SDK_TAG, "set living sceneId:" + id);
                    }
                    AdConfigStatic.addShopLivingSlotSet(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing template_ids gives "", which makes the JSONObject constructor throw, so nothing is
     * added. change and safety are arrays of {scene_id, template_id}, and each entry is added to
     * its own set.
     */
    private void parseTemplateIds(@NonNull JSONObject json) {
        try {
            String templateIdsStr = json.optString(TEMPLATE_IDS_KEY);
            if (AdLogUtils.check()) {
                AdLogUtils.log(MEDIATION_SDK_TAG, "express-union save template_ids :" + templateIdsStr);
            }

            JSONObject templateIdsJson = new JSONObject(templateIdsStr);

            //csj模板配置
            String change = templateIdsJson.optString(CHANGE_KEY);
            if (!TextUtils.isEmpty(change)) {
                JSONArray changeArray = new JSONArray(change);
                for (int i = 0; i < changeArray.length(); i++) {
                    JSONObject object = changeArray.optJSONObject(i);
                    // A missing template_id gives 0. A non-object entry throws into the catch,
                    // which also skips the safety list, while entries already added stay.
                    AdConfigStatic.addChangedTemplateIdsSet(object.optString(SCENE_ID_KEY),
                            object.optInt(TEMPLATE_ID_KEY));
                }
            }

            String safety = templateIdsJson.optString(SAFETY_KEY);
            if (!TextUtils.isEmpty(safety)) {
                JSONArray safetyArray = new JSONArray(safety);
                for (int i = 0; i < safetyArray.length(); i++) {
                    JSONObject object = safetyArray.optJSONObject(i);
                    AdConfigStatic.addSafetyTemplateIdsSet(object.optString(SCENE_ID_KEY),
                            object.optInt(TEMPLATE_ID_KEY));
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Merges the keys of every object in the array into one HashMap; later objects overwrite
     * earlier keys, e.g. [{"a":1},{"a":3,"b":2}] gives {a=3, b=2}. Returns null, not an empty map,
     * when the array is null or empty.
     */
    private Map<String, Object> toMap(JSONArray array) {
        Map<String, Object> map = null;
        if (array != null && array.length() > 0) {
            map = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = item.opt(key);
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * An empty section string returns before parsing, so the stored config for that type is left
     * unchanged.
     */
    private void parsePlatformConfig(String configStr, int adsenseType) {
        AdLogUtils.log(MEDIATION_SDK_TAG, "adsenseType:" + adsenseType + " config:" + configStr);
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(configStr);
            PlatformConfig platformConfig = parsePlatformConfig(adsenseType, config);
            // Saves whatever the object overload returns, which can be null if building the config
            // failed.
            AdConfigStatic.savePlatformConfig(String.valueOf(adsenseType), platformConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the three cold splash JSON keys to PreloadConfig constants; e.g. "coldSplashShow"
     * becomes PreloadConfig.COLD_SPLASH_EXPOSURE, and any other key is returned unchanged.
     */
    private String mapPreloadKey(String key) {
        if (TextUtils.equals(COLD_SPLASH_SHOW_KEY, key)) {
            return PreloadConfig.COLD_SPLASH_EXPOSURE;
        }

        if (TextUtils.equals(COLD_SPLASH_REQUEST_ALIAS_KEY, key)) {
            return PreloadConfig.COLD_SPLASH_REQUEST;
        }

        if (TextUtils.equals(COLD_SPLASH_REQUEST_END_KEY, key)) {
            return PreloadConfig.COLD_SPLASH_REQUEST_END;
        }
        return key;
    }

    /**
     * Defaults: scene "PRELOAD", ratio "5.58" kept as a string, express type 0, margin 14, timeout
     * 0. A null object makes the first optString throw, so the method returns null and the caller
     * drops the item.
     */
    private PreloadConfig parsePreloadItem(JSONObject object) {
        PreloadConfig config;
        try {
            String adSceneId = object.optString(AD_SCENE_ID_KEY);
            int adsenseType = object.optInt(ADSENSE_TYPE_KEY);
            String scene = object.optString(SCENE_KEY, "PRELOAD");
            String ratio = object.optString(RATIO_KEY, "5.58");
            int preloadType = object.optInt(EXPRESS_TYPE_KEY, 0);
            int margin = object.optInt(MARGIN_KEY, 14);
            int timeOut = object.optInt(TIMEOUT_KEY);

            config = new PreloadConfig(adSceneId, adsenseType, scene, timeOut, ratio,
                    margin, preloadType);
        } catch (Exception e) {
            e.printStackTrace();
            config = null;
        }
        return config;
    }

    /**
     * Reads one ad type section into a PlatformConfig. The defaults below fill any missing key, so
     * every field has a value. adsenseType decides which percent array is read, which class is
     * built and whether exposure settings are parsed.
     */
    private PlatformConfig parsePlatformConfig(int adsenseType, JSONObject config) {
        PlatformConfig platformConfig = null;
        try {
            // Timeout and all five cache times fall back to 0 when absent.
            int timeout = config.optInt(TIMEOUT_KEY);
            int csjCacheTime = config.optInt(CSJ_CACHE_TIME_KEY);
            int ksCacheTime = config.optInt(KS_CACHE_TIME_KEY);
            int bdCacheTime = config.optInt(BD_CACHE_TIME_KEY);
            int gdtCacheTime = config.optInt(GDT_CACHE_TIME_KEY);
            int adxCacheTime = config.optInt(ADX_CACHE_TIME_KEY);

            // Shake, slip and twist defaults apply to every type, though twist values are only
            // passed to the interstitial class.
            int shakePrecision = config.optInt(SHAKE_PRECISION_KEY, 500);
            int slipPrecision = config.optInt(SLIP_PRECISION_KEY, 5);
            int clickSwitch = config.optInt(CLICK_SWITCH_KEY, 0);
            boolean shakeable = config.optBoolean(IS_SHAKEABLE_KEY, true);
            int hegui = config.optInt(WIFI_SHAKE_SWITCH_HEGUI_KEY, 1);
            int freq = config.optInt(WIFI_SHAKE_SWITCH_FREQ_KEY, 3);
            int sensitive = config.optInt(WIFI_SHAKE_SWITCH_SENSITIVE_KEY, 15);
            int duringTime = config.optInt(WIFI_SHAKE_OPERATE_DURING_TIME_KEY, 3000);
            int angle = config.optInt(WIFI_SHAKE_TURN_ANGLE_KEY, 35);
            int popTextSwitch = config.optInt("popTextSwitch", 1);
            int popTextPos = config.optInt("popTextPos", 35);
            // Both text fallbacks, here and for skipbtn_word, are loaded from string resources
            // through appContext.
            String popText = config.optString("popText", appContext.getString(R.string.wf_ad_click_tips_text));
            String popActivityName = config.optString("popActivityName", DEFAULT_POP_ACTIVITY_NAMES);
            String rewardActivityName = config.optString("rewardActivityName", DEFAULT_REWARD_ACTIVITY_NAMES);
            int twistSwitchFreq = config.optInt(WIFI_TWIST_SWITCH_FREQ_KEY, 1);
            int twistSwitchAngle = config.optInt(WIFI_TWIST_SWITCH_ANGLE_KEY, 90);
            int twistSwitchHegui = config.optInt(WIFI_TWIST_SWITCH_HEGUI_KEY, 0);
            String sizePercentStr = config.optString(SIZE_PERCENT_KEY, "a");
            int intervalTimeValue = config.optInt(INTERVAL_TIME_KEY, 1440);
            int sizeSwitchValue = config.optInt(SIZE_SWITCH_KEY, 0);
            int skipBtn = config.optInt("skipbtn", 1);
            String skipBtnWord = config.optString("skipbtn_word", appContext.getResources().getString(R.string.splash_skip_word));
            JSONArray interstitialPercent = null;
            // adsenseType: 1 splash, 3 interstitial
            if (adsenseType == 1) {
                interstitialPercent = config.optJSONArray(SPLASH_PERCENT_KEY);
            } else if (adsenseType == 3) {
                interstitialPercent = config.optJSONArray(INTE_PERCENT_KEY);
            }
            // Only type 3 passes pop text, activity names, twist and size fields; every other type
            // gets the skip button fields and reward hook names instead, so skipbtn in the inter
            // section is read but not used.
            if (adsenseType == 3) {
                platformConfig = new InterstitialPlatformConfig(timeout, csjCacheTime, ksCacheTime, bdCacheTime, gdtCacheTime, adxCacheTime,shakePrecision, slipPrecision, clickSwitch, shakeable, hegui, freq,
                        sensitive, duringTime, angle,interstitialPercent,popTextSwitch,popTextPos,popText,popActivityName,twistSwitchFreq,twistSwitchAngle,twistSwitchHegui,sizePercentStr,intervalTimeValue,sizeSwitchValue);
            } else {
                platformConfig = new PlatformConfig(timeout, csjCacheTime, ksCacheTime, bdCacheTime, gdtCacheTime, adxCacheTime,shakePrecision, slipPrecision, clickSwitch, shakeable, hegui, freq,
                        sensitive, duringTime, angle,interstitialPercent,skipBtn,skipBtnWord
                        );
                // Hook names use rewardActivityName, falling back to
                // DEFAULT_REWARD_ACTIVITY_NAMES.
                platformConfig.setHookActivityName(rewardActivityName);
            }
        } catch (Throwable e) {
            // Returns the config as built so far: null if construction threw, or the built object
            // if setHookActivityName threw. In both cases exposure parsing is skipped.
            e.printStackTrace();
            return platformConfig;
        }
        // adsenseType 2 (native) also carries the exposure config
        if (adsenseType == 2) {
            // Has its own try, so a failure in exposure parsing does not stop the already built
            // native config from being returned.
            try {
                parseExposureConfig(config);
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
        return platformConfig;
    }

}
