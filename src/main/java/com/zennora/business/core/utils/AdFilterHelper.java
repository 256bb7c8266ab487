/*
 * Filters a list of candidate ads in place against a count limit, a blocked flag, a
 * video-by-SDK-type rule, configured URL substrings, repeats of ads already kept, and
 * per-interaction-type limits. Each removal is reported with a reason code and a zero bid, and the
 * removed ad is usually handed to the cache manager. Each kept ad is recorded into the shared
 * UnionAdPool by countInteraction. Later ads in the same call, and later calls that share the
 * pool, are checked against those recorded counters and history lists, so the order of ads and of
 * calls changes the result.
 */
package com.zennora.business.core.utils;

import android.text.TextUtils;

import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.strategy.cache.AdCacheManager;
import com.zennora.business.core.union.UnionAdPool;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfNativeAd;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.ExpressUnionConfig;
import com.zennora.business.potocol.sdk.base.utils.InteractionExpressUnionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdFilterHelper {

    public static final String TAG = "FilterAdOperateLink";

    /**
     * Uses one pass with an iterator so that ads can be removed while iterating. The checks run in
     * a fixed order, and the first match removes the ad and skips the rest. Returns the same list
     * object after changing it, or null for a null list. currentAdCount counts only kept ads.
     * Example: with maxCount 2 and four ads that pass every check, the first two are kept and the
     * last two are removed with code 925. With maxCount 0, every ad is removed.
     */
    public static List<AbstractAds> filterAds(AdCacheManager cacheManager, List<AbstractAds> mCurrentAds, UnionAdPool pool, int maxCount, ExpressUnionConfig unionConfig) {
        if (mCurrentAds == null) {
            return null;
        }
        Iterator<AbstractAds> iterator = mCurrentAds.iterator();
        int currentAdCount = 0;
        while (iterator.hasNext()) {
            AbstractAds currentAd = iterator.next();
            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, "filterAdByLimitCondition " + " hasCode:" + currentAd.hashCode() + " needCount:" + maxCount + "    currentAdCount:" + currentAdCount + "    adInfo:" + currentAd);
            }
            // The count cap is tested first, so once the quota is filled every later ad is dropped
            // whatever its content. Ads whose isWifiSdk is true are reported but not cached.
            if (currentAdCount >= maxCount) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "has enough AD,remove other " + pool);
                }
                AdEventReporter.reportAdFilter(currentAd, "", 925);
                AdEventReporter.reportBid(currentAd, 0, 0, "0");
                if (!currentAd.isWifiSdk()) {
                    saveToCache(cacheManager, currentAd);
                }
                iterator.remove();
                continue;
            }
            // Blocked ads and the video ads matched next are cached even when isWifiSdk is true,
            // unlike the other branches.
            if (currentAd.isBlocked()) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "isBlock Ad true");
                }
                AdEventReporter.reportAdFilter(currentAd, "", 8215);
                AdEventReporter.reportBid(currentAd, 0, 0, "0");
                saveToCache(cacheManager, currentAd);
                iterator.remove();
                continue;
            }
            if (isGdtVideo(currentAd)) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "isGdtVideo true");
                }
                AdEventReporter.reportAdFilter(currentAd, "", 8212);
                AdEventReporter.reportBid(currentAd, 0, 0, "0");
                saveToCache(cacheManager, currentAd);
                iterator.remove();
                continue;
            }
            // The report for this branch carries the configured substring that matched, not the
            // URL.
            String sameBlackString = findBlackPrefix(currentAd, unionConfig);
            if (!TextUtils.isEmpty(sameBlackString)) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "sameBlackString:" + sameBlackString);
                }
                AdEventReporter.reportAdFilter(currentAd, sameBlackString, 8210);
                AdEventReporter.reportBid(currentAd, 0, 0, "0");
                if (!currentAd.isWifiSdk()) {
                    saveToCache(cacheManager, currentAd);
                }
                iterator.remove();
                continue;
            }
            // The pool history includes ads kept earlier in this same loop, so two identical ads
            // in one list keep only the first.
            String sameMaterial = findSameMaterial(currentAd, pool);
            if (!TextUtils.isEmpty(sameMaterial)) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "remove sameMaterial:" + sameMaterial);
                }
                AdEventReporter.reportAdFilter(currentAd, sameMaterial, 8208);
                AdEventReporter.reportBid(currentAd, 0, 0, "0");
                if (!currentAd.isWifiSdk()) {
                    saveToCache(cacheManager, currentAd);
                }
                iterator.remove();
                continue;
            }
            // Compares the pool count before this ad is counted, so a limit of N lets exactly N
            // ads of a type through.
            String sameInteraction = findSameInteraction(currentAd, pool, unionConfig);
            if (!TextUtils.isEmpty(sameInteraction)) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "remove sameInteraction:" + sameInteraction);
                }
                AdEventReporter.reportAdFilter(currentAd, sameInteraction, 8213);
                AdEventReporter.reportBid(currentAd, 0, 0, "0");
                if (!currentAd.isWifiSdk()) {
                    saveToCache(cacheManager, currentAd);
                }
                iterator.remove();
                continue;
            }

            // Reached only when every check passed; the counters and history grow only for ads
            // that stay in the list.
            currentAdCount++;
            countInteraction(currentAd, pool);
            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, pool.toString());
            }
        }
        return mCurrentAds;
    }

    /**
     * Never returns null. Example: (null, "Desc") gives "Desc", and (null, "") gives "". The
     * result serves as the title key both when recording history and when looking for duplicates.
     */
    public static String firstNonEmpty(String first, String second) {
        if (!TextUtils.isEmpty(first)) return first;
        if (!TextUtils.isEmpty(second)) return second;
        return "";
    }

    /**
     * Maps interaction type codes to pool counters: 10 to shopping, 4 or 6 to download, 2 or 3 to
     * landing page, 1 to launcher, 7 to mini, and 9 to quick app. Other codes and ads that are not
     * WfNativeAd leave the pool unchanged. Download and launcher ads record their package name
     * when it is present and their title otherwise, and the other types record their title. This
     * mapping must match findSameInteraction, or the counts will be checked against the wrong
     * limits.
     */
    public static void countInteraction(AbstractAds currentAd, UnionAdPool pool) {
        if (pool == null) {
            return;
        }
        if (currentAd instanceof WfNativeAd) {
            if (((WfNativeAd) currentAd).getInteractionType() == 10) {
                pool.shoppingCount++;
                pool.historyTitles.add(firstNonEmpty(currentAd.getTitle(), currentAd.getDescription()));
            } else if (((WfNativeAd) currentAd).getInteractionType() == 4
                    || ((WfNativeAd) currentAd).getInteractionType() == 6) {
                pool.downloadCount++;
                if (!TextUtils.isEmpty(currentAd.getPackageName())) {
                    pool.historyPackageNames.add(currentAd.getPackageName());
                } else {
                    pool.historyTitles.add(firstNonEmpty(currentAd.getTitle(), currentAd.getDescription()));
                }
            } else if (((WfNativeAd) currentAd).getInteractionType() == 3
                    || ((WfNativeAd) currentAd).getInteractionType() == 2) {
                pool.landingPageCount++;
                pool.historyTitles.add(firstNonEmpty(currentAd.getTitle(), currentAd.getDescription()));
            } else if (((WfNativeAd) currentAd).getInteractionType() == 1) {
                pool.launcherCount++;
                if (!TextUtils.isEmpty(currentAd.getPackageName())) {
                    pool.historyPackageNames.add(currentAd.getPackageName());
                } else {
                    pool.historyTitles.add(firstNonEmpty(currentAd.getTitle(), currentAd.getDescription()));
                }
            } else if (((WfNativeAd) currentAd).getInteractionType() == 7) {
                pool.miniCount++;
                pool.historyTitles.add(firstNonEmpty(currentAd.getTitle(), currentAd.getDescription()));
            } else if (((WfNativeAd) currentAd).getInteractionType() == 9) {
                pool.quickAppCount++;
                pool.historyTitles.add(firstNonEmpty(currentAd.getTitle(), currentAd.getDescription()));
            }
        }
    }

    /**
     * Only a WfNativeAd can count as video; null and every other type give false.
     */
    public static boolean isVideoAd(AbstractAds currentAd) {
        if (currentAd == null) {
            return false;
        }
        if (currentAd instanceof WfNativeAd) {//判断是否是视频
            return ((WfNativeAd) currentAd).isVideo();
        }
        return false;
    }

    /**
     * Does nothing if either argument is null. Otherwise it wraps the single ad in a list and adds
     * it to the cache under the ad's getAdCode value.
     */
    public static void saveToCache(AdCacheManager cacheManager, AbstractAds currentAd) {
        if (cacheManager != null && currentAd != null) {
            ArrayList<AbstractAds> list = new ArrayList<>();
            list.add(currentAd);
            AdLogUtils.log(TAG, "saveFilter Ad IntoCache" + ",adCode:" + currentAd.getAdDi());
            cacheManager.addLoadedAds(currentAd.getAdCode(), list, false, true, false);
        }
    }

    /**
     * True only when getSdkType is 5 and isVideoAd also holds.
     */
    public static boolean isGdtVideo(AbstractAds currentAd) {
        if (currentAd == null) {
            return false;
        }
        if (currentAd.getSdkType() == 5) {//是广点通
            if (isVideoAd(currentAd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry of filterPrefixList, in list order, that appears anywhere inside the
     * deep link, market, download or landing URL. It is a plain substring match, not a prefix
     * test. Example: the entry "abc" matches a landing URL "x.abc.y". Returns "" for a null ad,
     * for a null or empty list, or when nothing matches.
     */
    public static String findBlackPrefix(AbstractAds ad, ExpressUnionConfig unionConfig) {
        if (ad == null) {
            return "";
        }
        if (unionConfig != null) {
            if (unionConfig.filterPrefixList != null
                    && !unionConfig.filterPrefixList.isEmpty()) {
                for (String blackString : unionConfig.filterPrefixList) {
                    if (containsUrl(ad.getDeepLinkUrl(), blackString)
                            || containsUrl(ad.getMarketUrl(), blackString)
                            || containsUrl(ad.getDownloadUrl(), blackString)
                            || containsUrl(ad.getLandingUrl(), blackString)) {
                        if (AdLogUtils.check()) {
                            AdLogUtils.log(TAG, "deal blackString " + " isContain historyAd :" + blackString);
                        }
                        return blackString;
                    }
                }
            }
        }
        return "";
    }

    /**
     * A null or empty URL never matches.
     */
    public static boolean containsUrl(String baseUrl, String blackString) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(TAG, "filter blackString:" + blackString + " baseUrl:" + baseUrl);
        }
        return !TextUtils.isEmpty(baseUrl) && baseUrl.contains(blackString);
    }

    /**
     * Checks the package name first and falls back to the title, which is the title or else the
     * description. Returns the repeated value, or "". An ad with an empty package name or an empty
     * title skips that check, so empty strings recorded in the history never match.
     */
    public static String findSameMaterial(AbstractAds ad, UnionAdPool pool) {
        if (ad == null || pool == null) {
            return "";
        }
        ArrayList<String> historyPackageNameList = pool.historyPackageNames;
        if (AdLogUtils.check()) {
            AdLogUtils.log(TAG, "deal PackageName:" + ad.getPackageName() + "   isContain:"
                    + (historyPackageNameList != null ?
                    historyPackageNameList.contains(ad.getPackageName()) : "false"));
        }
        if (historyPackageNameList != null && !historyPackageNameList.isEmpty()) {
            if (!TextUtils.isEmpty(ad.getPackageName())) {
                if (historyPackageNameList.contains(ad.getPackageName())) {
                    String packageName = ad.getPackageName();
                    if (AdLogUtils.check()) {
                        AdLogUtils.log(TAG, "deal PackageName " + " isContain historyAd :" + packageName);
                    }
                    return packageName;
                }
            }
        }
        ArrayList<String> historyTitleList = pool.historyTitles;
        String title = firstNonEmpty(ad.getTitle(), ad.getDescription());
        if (AdLogUtils.check()) {
            AdLogUtils.log(TAG, "deal Title:" + title);
        }
        if (historyTitleList != null && !historyTitleList.isEmpty()) {
            if (!TextUtils.isEmpty(title)) {
                if (historyTitleList.contains(title)) {
                    if (AdLogUtils.check()) {
                        AdLogUtils.log(TAG, "deal title " + " isContain historyAd :" + title);
                    }
                    return title;
                }
            }
        }
        return "";
    }

    /**
     * Returns the configured type name when the pool already holds the allowed number of ads of
     * this ad's interaction type, otherwise "". Also returns "" when any argument is null, when
     * there are no conditions, for ads that are not WfNativeAd, and for unlisted type codes. The
     * literal keys here must match the keys in InteractionExpressUnionConfig.
     */
    public static String findSameInteraction(AbstractAds ad, UnionAdPool unionAdPool, ExpressUnionConfig unionConfig) {
        if (ad == null || unionAdPool == null || unionConfig == null) {
            return "";
        }
        String interactionType = "";
        HashMap<String, InteractionExpressUnionConfig> interactionConditions = unionConfig.InteractionConditionHash;
        if (interactionConditions != null
                && !interactionConditions.isEmpty()) {
            if (ad instanceof WfNativeAd) {
                if (((WfNativeAd) ad).getInteractionType() == 10) {//商品
                    interactionType = checkInteractionLimit(unionAdPool.shoppingCount, interactionConditions, "shopping");
                } else if (((WfNativeAd) ad).getInteractionType() == 4
                        || ((WfNativeAd) ad).getInteractionType() == 6) {//下载
                    interactionType = checkInteractionLimit(unionAdPool.downloadCount, interactionConditions, "download");
                } else if (((WfNativeAd) ad).getInteractionType() == 3 || ((WfNativeAd) ad).getInteractionType() == 2) {//落地页
                    interactionType = checkInteractionLimit(unionAdPool.landingPageCount, interactionConditions, "landingPage");
                } else if (((WfNativeAd) ad).getInteractionType() == 1) {//启动应用
                    interactionType = checkInteractionLimit(unionAdPool.launcherCount, interactionConditions, "launcher");
                } else if (((WfNativeAd) ad).getInteractionType() == 7) {//小程序
                    interactionType = checkInteractionLimit(unionAdPool.miniCount, interactionConditions, "mini");
                } else if (((WfNativeAd) ad).getInteractionType() == 9) {//快应用
                    interactionType = checkInteractionLimit(unionAdPool.quickAppCount, interactionConditions, "quickApp");
                }
            }
        }
        return interactionType;
    }

    /**
     * The first argument is the pool's current count for the type. A type with no config entry is
     * never limited. Example: with maxCount 2, a count of 2 returns "download" and the ad is
     * removed, while a count of 1 returns "". A maxCount of 0 blocks every ad of that type.
     */
    public static String checkInteractionLimit(int currentType, HashMap<String, InteractionExpressUnionConfig> interactionConditions, String type) {
        InteractionExpressUnionConfig interactionExpressUnionConfig = interactionConditions.get(type);

        if (interactionExpressUnionConfig != null) {
            int maxCount = interactionExpressUnionConfig.maxCount;
            int currentCount = currentType;
            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, "filter interaction 【current type】:"
                        + type + "【currentCount】:" + currentCount + "【maxCount】:" + maxCount);
            }
            if (currentCount >= maxCount) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "deal interaction " + " isContain historyAd :" + type);
                }
                return type;
            }
        }
        return "";
    }
}
