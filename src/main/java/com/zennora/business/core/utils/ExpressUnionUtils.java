package com.zennora.business.core.utils;

import android.text.TextUtils;

import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.strategy.cache.AdCacheManager;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.ExpressUnionConfig;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helpers of the union (several ads in one template) express ads. Templates 18, 19 and 20 are the
 * union templates; a scene is a union scene when it has its own union config.
 */
public class ExpressUnionUtils {
    /**
     * Ads one union template shows.
     */
    public static final int SHOW_COUNT = 4;

    private static final Map<Integer, String> sAdSenseIds = new ConcurrentHashMap<>();

    public static boolean isExpressUnionTemplateId(int templateId) {
        return templateId == 18 || templateId == 19 || templateId == 20;
    }

    private static int expressType(Map<String, Object> expandParam) {
        if (expandParam != null) {
            Object value = expandParam.get("express_type");
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        return 0;
    }

    /**
     * The template (express type) a request asks for; 0 when it names none.
     */
    public static int getOriginTemplateId(IRequestParam param) {
        return param != null ? expressType(param.getExpandParam()) : 0;
    }

    public static boolean isExpressUnionTemplate(IRequestParam param) {
        return isExpressUnionTemplateId(getOriginTemplateId(param));
    }

    public static boolean isExpressUnionScene(IRequestParam param) {
        return param != null && AdConfigStatic.getExpressUnionConfigByScene(param.getAdSenseId()) != null;
    }

    /**
     * A request for a union template (by its template or its scene).
     */
    public static boolean isExpressUnion(IRequestParam param) {
        return isExpressUnionTemplate(param) || isExpressUnionScene(param);
    }

    public static boolean isExpressUnion(INativeParams params) {
        if (params == null) {
            return false;
        }
        return isExpressUnionTemplateId(expressType(params.getExpandParam()))
                || AdConfigStatic.getExpressUnionConfigByScene(params.getAdSenseId()) != null;
    }

    /**
     * A request whose own template is a union one: it shows several ads together.
     */
    public static boolean isUnionMode(INativeParams params) {
        return params != null && isExpressUnionTemplateId(expressType(params.getExpandParam()));
    }

    public static ExpressUnionConfig getExpressUnionConfig(String adSenseId) {
        ExpressUnionConfig config = AdConfigStatic.getExpressUnionConfigByScene(adSenseId);
        return config != null ? config : AdConfigStatic.getExpressionUnionConfig();
    }

    /**
     * The scene's union config, else the app-wide one.
     */
    public static ExpressUnionConfig getExpressUnionConfig(IRequestParam param) {
        return getExpressUnionConfig(param != null ? param.getAdSenseId() : null);
    }

    public static ExpressUnionConfig getExpressUnionConfig(INativeParams params) {
        return getExpressUnionConfig(params != null ? params.getAdSenseId() : null);
    }

    /**
     * Ads to request for a union template: the configured Adx cache count.
     */
    public static int getConfigAdCount(ExpressUnionConfig config) {
        return config != null ? config.adxCacheCount : 0;
    }

    /**
     * Ads to show: the configured count, at least min, and at most max when max is positive.
     */
    public static int getShowCount(ExpressUnionConfig config, int min, int max) {
        int count = config != null && config.showMiniCount > 0 ? config.showMiniCount : min;
        count = Math.max(min, count);
        if (max > 0) {
            count = Math.min(max, count);
        }
        return count;
    }

    public static int getMinAdCount(ExpressUnionConfig config, int min, int max) {
        return getShowCount(config, min, max);
    }

    public static int getUnionAdCount(ExpressUnionConfig config, int min, int max) {
        return getShowCount(config, min, max);
    }

    /**
     * Ads the request's template needs: the union show count (4 to 8) for a union template, else
     * the request's own count.
     */
    public static int getTemplateAdCount(IRequestParam param) {
        if (isExpressUnionTemplate(param)) {
            return getShowCount(getExpressUnionConfig(param), SHOW_COUNT, 8);
        }
        return param != null ? Math.max(1, param.getAdCount()) : 1;
    }

    public static void saveAdSenseId(int adType, String adSenseId) {
        if (!TextUtils.isEmpty(adSenseId)) {
            sAdSenseIds.put(adType, adSenseId);
        }
    }

    public static String getAdSenseId(int adType) {
        return sAdSenseIds.get(adType);
    }

    private static String keyOf(IWifiNative ad) {
        return ad.getPackageName() + "|" + ad.getTitle();
    }

    /**
     * Identity keys (package and title) of the ads a template already holds.
     */
    public static Set<String> collectLoaded(List<IWifiNative> ads) {
        Set<String> keys = new HashSet<>();
        if (ads != null) {
            for (IWifiNative ad : ads) {
                if (ad != null) {
                    keys.add(keyOf(ad));
                }
            }
        }
        return keys;
    }

    public static Set<String> collectExistingAds(ArrayList ads) {
        List<IWifiNative> list = new ArrayList<>();
        if (ads != null) {
            for (Object o : ads) {
                if (o instanceof IWifiNative) {
                    list.add((IWifiNative) o);
                }
            }
        }
        return collectLoaded(list);
    }

    /**
     * Up to count more self-render ads from the scene's shared cache, skipping expired, blocked
     * and duplicate ads and those whose url the config filters. Taken ads leave the cache.
     */
    public static ArrayList<IWifiNative> fillAds(Set<String> existing, int count, String adSenseId, ExpressUnionConfig config) {
        ArrayList<IWifiNative> result = new ArrayList<>();
        if (count <= 0 || TextUtils.isEmpty(adSenseId)) {
            return result;
        }
        AdCacheManager cacheManager = new AdCacheManager();
        TreeSet<AbstractAds> cached = cacheManager.getCachedAds(adSenseId);
        Set<String> seen = existing != null ? new HashSet<>(existing) : new HashSet<>();
        for (AbstractAds ad : cached) {
            if (result.size() >= count) {
                break;
            }
            if (!(ad instanceof IWifiNative) || ad instanceof IWifiNativeExpress || ad.isExpired() || ad.isBlocked()) {
                continue;
            }
            IWifiNative nativeAd = (IWifiNative) ad;
            String key = keyOf(nativeAd);
            if (seen.contains(key) || !TextUtils.isEmpty(AdFilterHelper.findBlackPrefix(ad, config))) {
                continue;
            }
            seen.add(key);
            cacheManager.removeFromCacheForKey(ad.getAdCode(), ad);
            result.add(new NativeAdProxy(nativeAd));
        }
        return result;
    }

    public static ArrayList<IWifiNative> getSupplementAds(Set<String> existing, int count, String adSenseId, ExpressUnionConfig config) {
        return fillAds(existing, count, adSenseId, config);
    }
}
