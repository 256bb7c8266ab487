/*
 * Starts ad preloading for configured ad placements at three cold-start splash moments, or when
 * triggered externally by a key. Each entry point fetches a list of PreloadConfig from
 * AdConfigStatic and passes it to preloadInterval. preloadInterval resolves each config's adsense
 * type and express type, then hands the config to one of three loaders. Express type overrides set
 * through setExpressType live in a static map that all later preload calls read, so setExpressType
 * must run before the preload it should affect.
 */
package com.zennora.business.core.preload;

import android.text.TextUtils;

import com.zennora.business.core.multi.PreloadMultiManager;
import com.zennora.business.core.natives.NativeAdLoader;
import com.zennora.business.core.natives.NativePreloader;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.PreloadConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预加载控制类
 */
public class PreloadController {
    public static final String TAG = "PreloadController";
    public static final String KEY_PRELOAD_BANNER_MARGIN = "preload-banner-margin";
    public static final String KEY_PRELOAD_ADSENSE_TYPE = "preload-adsense-type";

    /**
     * Maps ad sense id to an overriding express type; it is created on the first setExpressType
     * call and stays null until then, which preloadInterval treats as no overrides.
     */
    public static HashMap<String, Integer> expressPreloadTypeMap;


    /**
     * 预加载 冷启动开屏广告请求结束
     *
     * @param adsenseType  启动类型，2 为热启动
     * @param expressType  预加载的模板类型
     * @param adSenseIdMap 推广位对应的广告类型
     */
    public static void preloadColdSplashRequestEnd(int adsenseType, int expressType, Map<String, Integer> adSenseIdMap) {
        AdLogUtils.log(TAG, "preloadAdColdSplashRequestEnd");
        // Only the value 2 stops here; every other adsenseType goes on to preload.
        if (adsenseType == 2) {
            AdLogUtils.log(TAG, "app hot start return");
            return;
        }

        //开屏广告请求结束预加载
        List<PreloadConfig> configList = AdConfigStatic.getSplashReqEndPreloadConfig();
        preloadInterval(configList, expressType, adSenseIdMap);
    }

    /**
     * 预加载 冷启动开屏广告曝光
     *
     * @param adsenseType  启动类型，2 为热启动
     * @param expressType  预加载的模板类型
     * @param adSenseIdMap 推广位对应的广告类型
     */
    public static void preloadColdSplashExposure(int adsenseType, int expressType, Map<String, Integer> adSenseIdMap) {
        AdLogUtils.log(TAG, "preloadAtColdSplashExposure");
        if (adsenseType == 2) {
            AdLogUtils.log(TAG, "app hot start return");
            return;
        }

        //开屏广告曝光预加载
        List<PreloadConfig> configList = AdConfigStatic.getSplashExposurePreloadConfig();
        preloadInterval(configList, expressType, adSenseIdMap);
    }

    /**
     * 预加载 冷启动开屏广告请求前
     *
     * @param adsenseType  启动类型，2 为热启动
     * @param expressType  预加载的模板类型
     * @param adSenseIdMap 推广位对应的广告类型
     */
    public static void preloadColdSplashRequest(int adsenseType, int expressType, Map<String, Integer> adSenseIdMap) {
        AdLogUtils.log(TAG, "preloadAtColdSplashRequest");
        if (adsenseType == 2) {
            AdLogUtils.log(TAG, "app hot start return");
            return;
        }

        //开屏广告请求预加载
        List<PreloadConfig> configList = AdConfigStatic.getSplashReqPreloadConfig();
        preloadInterval(configList, expressType, adSenseIdMap);
    }

    /**
     * 通过外部触发，来预加载配置中的推广位
     *
     * @param preloadKey 预加载配置的键
     */
    public static void notifyPreloadAd(String preloadKey) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(TAG, "notifyPreloadAd preloadKey: " + preloadKey);
        }
        //根据preloadKey获取符合条件的配置信息
        List<PreloadConfig> preloadConfigList = AdConfigStatic.getPreloadConfig(preloadKey);
        // No type map is passed, so each config keeps its own adsenseType, and the loaders receive
        // expressType 0.
        preloadInterval(preloadConfigList, 0, null);

    }


    /**
     * 预加载
     *
     * @param preloadConfigList 配置列表
     * @param expressType       预加载的模板类型
     * @param adSenseIdMap      推广位对应的广告类型
     */
    public static void preloadInterval(List<PreloadConfig> preloadConfigList, int expressType, Map<String, Integer> adSenseIdMap) {
        if (preloadConfigList == null) {
            AdLogUtils.log(TAG, "preloadInterval configList is null");
            return;
        }

        // Entries are handled in list order; null entries and configs with an empty ad scene id
        // are skipped without stopping the loop.
        for (PreloadConfig preloadConfig : preloadConfigList) {
            if (preloadConfig == null) {
                AdLogUtils.log(TAG, "preloadInterval preloadConfig is null continue");
                continue;
            }
            String adsenseId = preloadConfig.adSceneId;
            if (TextUtils.isEmpty(adsenseId)) {
                AdLogUtils.log(TAG, "preloadInterval adsenseId is isEmpty continue");
                continue;
            }
            int adsenseType = preloadConfig.adsenseType;
            // A non-null type from adSenseIdMap takes priority over the config's own type; a
            // mapped null value keeps the config value.
            if (adSenseIdMap != null && adSenseIdMap.containsKey(adsenseId)) {
                Integer type = adSenseIdMap.get(adsenseId);
                if (type != null) {
                    adsenseType = type;
                }
            }
            // Zero is treated as unset and defaults to 6, so a config with no type falls through
            // to the NativePreloader branch below.
            if (adsenseType == 0) {
                adsenseType = 6;
            }

            /**若该推广位设置过expressType，则用其覆盖preloadConfig.expressType*/
            if (expressPreloadTypeMap != null && expressPreloadTypeMap.containsKey(adsenseId)) {
                Integer alterExpress = expressPreloadTypeMap.get(adsenseId);
                if (alterExpress != null) {
                    if (AdLogUtils.check()) {
                        AdLogUtils.log(TAG, "alter expressType adsenseId:" + adsenseId + " oldType:" + preloadConfig.expressType + " newType: " + alterExpress);
                    }
                    // This writes to the PreloadConfig object held in the list, not to a local
                    // copy.
                    preloadConfig.expressType = alterExpress;
                }
            }

            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, "preloadInterval adsenseId:" + adsenseId + " adsenseType:" + adsenseType + " preloadConfig.expressType :" + preloadConfig.expressType + " expressPreloadTypeMap: " + expressPreloadTypeMap);
            }

            // Example: a config typed 0 whose map entry is 8 becomes 8 and goes to the multi
            // manager; 2 goes to NativeAdLoader; any other value goes to NativePreloader. A new
            // loader is created for each config.
            if (adsenseType == 8) {
                //预加载 多量级
                PreloadMultiManager preloadMultiManager = new PreloadMultiManager();
                preloadMultiManager.preloadMulti(preloadConfig,expressType);
            } else if (adsenseType == 2) {
                //预加载 固有强量级
                NativeAdLoader nativeAdLoader = new NativeAdLoader();
                nativeAdLoader.preloadNative(preloadConfig,expressType);
            } else {
                //预加载 信息流(原生模板、自渲染模板)
                NativePreloader nativePreloader = new NativePreloader();
                nativePreloader.preloadExpressConfig(preloadConfig,expressType);
            }
        }
    }


    /**
     * Empty ids are ignored, and a repeated id replaces its earlier express type. The value only
     * affects later preloadInterval calls.
     */
    public static void setExpressType(String adsenseId, int expressType) {
        if (TextUtils.isEmpty(adsenseId)) {
            return;
        }
        if (expressPreloadTypeMap == null) {
            expressPreloadTypeMap = new HashMap<String, Integer>();
        }
        expressPreloadTypeMap.put(adsenseId, expressType);
    }


}
