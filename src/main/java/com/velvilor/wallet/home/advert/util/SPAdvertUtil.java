/*
 * Decides whether the home enter and exit adverts may be shown and keeps the counters that
 * decision reads. It also caches advert details with a per-code expiry and forwards request,
 * response and timing events to SPAnalyUtils and to tracking URLs. A show check first asks whether
 * today's display counter exists; if it doesn't, the advert is allowed outright. Otherwise the
 * switch entry for the code supplies a minimum interval and a daily limit, checked against the
 * stored count. saveEnterAdvertTime or saveExitAdvertTime must run after each display so the count
 * and newest-display time stay current.
 */
package com.velvilor.wallet.home.advert.util;

import android.content.Context;
import android.text.TextUtils;

import com.velvilor.wallet.bizbase.net.okhttp.request.SPGetRequest;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.home.advert.SPAdvertHelper;
import com.velvilor.wallet.home.bean.SPAdvertDetail;
import com.velvilor.wallet.home.bean.SPAdvertSwitch;
import com.velvilor.wallet.home.bean.SPHomeEntryType;
import com.velvilor.wallet.home.response.SPAdvertContentsResp;
import com.velvilor.wallet.home.response.SPAdvertSwitchResp;
import com.velvilor.wallet.home.utils.SPCacheUtil;

import java.util.List;

public class SPAdvertUtil {

    private static boolean canShowAdvert(Context context, SPAdvertSwitchResp resp, String adCode) {
        //当天第一次展示的时候，一定会展示
        String key = SPAdvertCache.ADVERT_SHOW + adCode;
        if (SPAdvertCache.isNaturalDayCacheExpire(key)) {
            return true;
        }

        return isShowAdvert(context, resp, adCode, key);
    }

    public static void doReport(String urlPath) {
        if (!TextUtils.isEmpty(urlPath)) {
            // Fires an asynchronous GET with request encryption and response decryption enabled
            // and a null callback, so the result is not observed; empty paths are skipped.
            new SPGetRequest.SPGetRequestBuilder()
                    .url(urlPath)
                    .isReqNeedEncrypt(true)
                    .isRespNeedDecrypt(true)
                    .build().sendAsync(null);
        }
    }

    public static void dotReqAdvert(Context context, List<String> adCodeList) {
        if (adCodeList != null && adCodeList.size() > 0) {
            for (String adCode : adCodeList) {
                SPAnalyUtils.addAdvertReq(context, adCode, adCode);
            }
        }
    }

    public static void dotReqAdvertResult(Context context, List<String> adCodeList, SPAdvertContentsResp resp) {
        if (adCodeList != null && adCodeList.size() > 0) {
            for (String adCode : adCodeList) {
                if (resp != null) {
                    SPAnalyUtils.addAdvertResp(context, adCode, resp.resultCode, resp.errorCodeDes, adCode);
                } else {
                    // With no response, each code still gets a record, using result code "-1" and
                    // a fixed message.
                    SPAnalyUtils.addAdvertResp(context, adCode, "-1", "resp为null", adCode);
                }
            }
        }
    }

    public static void dotReqAdvertTime(Context context, SPAdvertDetail detail, long startTime, String result) {
        // A null detail is logged with empty strings for every field, so a failed detail request
        // can still be timed.
        SPAnalyUtils.addAdvertDetailReq(context, detail == null ? "" : detail.adCode, startTime, System.currentTimeMillis(),
                detail == null ? "" : detail.getImgUrl(),
                detail == null ? "" : detail.landingUrl,
                detail == null ? "" : detail.adCode,
                detail == null ? "" : detail.contentId,
                detail == null ? "" : detail.contentName, result);
    }

    public static void dotReqAdvertTimeErr(Context context, List<String> adCodeList, long startTime, String result) {
        if (adCodeList != null && adCodeList.size() > 0) {
            for (String adCode : adCodeList) {
                SPAnalyUtils.addAdvertDetailReq(context, adCode, startTime, System.currentTimeMillis(),
                        "", "", "", "", "", result);
            }
        }
    }

    public static void dotReqSwitchTime(Context context, long startTime, SPAdvertSwitchResp resp) {
        SPAnalyUtils.addAdvertSwitchReq(context, startTime, System.currentTimeMillis(), "");
    }

    public static SPAdvertDetail getAdvertDetailCache(Context context, String adCode) {
        long expirAdvertDetailCache = SPAdvertCache.TIME_CACHE;
        // The empty branch leaves every code except home enter, home exit and exit-abandon on the
        // five-minute window; those three get one hour.
        if (!SPAdvertHelper.ADVERT_HOME_ENTER_ID.equals(adCode) && !SPAdvertHelper.ADVERT_HOME_EXIT_ID.equals(adCode) && !SPAdvertHelper.ADVERT_HOME_EXIT_ABANDON_ID.equals(adCode)) {
        } else {
            expirAdvertDetailCache = SPAdvertCache.ONE_HOUR_CACHE;
        }
        // 广告详情数据缓存，缓存过期返回null
        String advertDetailCacheKey = SPAdvertCache.ADVERT_DETAIL + adCode;
        // Expiry is checked on the timestamp before the object is read, so a stale entry returns
        // null even when its data is still stored.
        if (SPAdvertCache.isCacheExpire(advertDetailCacheKey, expirAdvertDetailCache)) {
            return null;
        }
        Object advertResp = SPAdvertCache.getCache(context, SPAdvertCache.ADVERT_DETAIL + adCode);
        if (advertResp instanceof SPAdvertDetail) {
            return (SPAdvertDetail) advertResp;
        }
        return null;
    }

    private static SPAdvertSwitch getAdvertSwitch(SPAdvertSwitchResp resp, String adCode) {
        if (resp != null && resp.adCodeList != null && resp.adCodeList.size() > 0) {
            for (SPAdvertSwitch advertSwitch : resp.adCodeList) {
                // Returns the first entry whose adCode matches; a code missing from the response,
                // or a null response, means the advert is switched off.
                if (adCode.equals(advertSwitch.adCode)) {
                    return advertSwitch;
                }
            }
        }
        return null;
    }

    private static int getShowedTimes(Context context, String key) {
        Object showObj = SPAdvertCache.getCache(context, key);
        if (showObj instanceof Integer) {
            // saveShowedTimes stores counts as a boxed Integer; anything else, including a missing
            // entry, counts as zero.
            return (int) showObj;
        }
        return 0;
    }

    public static boolean isOpen(SPAdvertSwitchResp resp, String adCode) {
        SPAdvertSwitch advertSwitch = getAdvertSwitch(resp, adCode);
        return advertSwitch != null;
    }

    private static boolean isShowAdvert(Context context, SPAdvertSwitchResp resp, String adCode, String key) {
        // The newest-display stamp lives under the show key plus ADVERT_NEWEST_TIME plus
        // "_timestamp"; a missing or non-digit value leaves newestMills at 0.
        String newestTime = SPAdvertCache.getTime(key + SPAdvertCache.ADVERT_NEWEST_TIME);
        long newestMills = 0L;
        if (!TextUtils.isEmpty(newestTime) && TextUtils.isDigitsOnly(newestTime)) {
            newestMills = Long.parseLong(SPAdvertCache.getTime(key + SPAdvertCache.ADVERT_NEWEST_TIME));
        }

        SPAdvertSwitch advertSwitch = getAdvertSwitch(resp, adCode);
        // showLimitInterTime is converted from minutes to milliseconds, e.g. 30 becomes 1,800,000.
        // Showing is refused when the code has no switch entry, or when
        // SPCacheUtil.isCacheDataFailure does not accept newestMills against that interval.
        if (advertSwitch == null || !SPCacheUtil.isCacheDataFailure(newestMills, advertSwitch.showLimitInterTime * 60 * 1000)) {
            return false;
        }
        // An empty showLimit means no daily cap. Example: showLimit "3" with 3 shows already saved
        // today returns false; with 2 it returns true.
        if (!TextUtils.isEmpty(advertSwitch.showLimit)) {
            int showLimit = Integer.valueOf(advertSwitch.showLimit);
            int showedTimes = getShowedTimes(context, key);
            if (showedTimes >= showLimit) {
                return false;
            }
        }

        return true;
    }

    public static String listToString(List<String> data) {
        StringBuilder result = new StringBuilder();
        if (data != null && data.size() > 0) {
            // Joins with commas and no trailing separator: [a, b, c] gives "a,b,c"; null or empty
            // input gives an empty string.
            for (int i = 0; i < data.size(); i++) {
                result.append(data.get(i));
                if (i < data.size() - 1) {
                    result.append(",");
                }
            }
        }

        return result.toString();
    }

    public static void saveAdvertDetailCache(Context context, SPAdvertDetail detail) {
        // detail must be non-null; the object and its save time share the key ADVERT_DETAIL plus
        // the code, which is what getAdvertDetailCache reads.
        SPAdvertCache.saveCache(context, SPAdvertCache.ADVERT_DETAIL + detail.adCode, detail);
        SPAdvertCache.saveTime(SPAdvertCache.ADVERT_DETAIL + detail.adCode, System.currentTimeMillis());
    }

    public static void saveAdvertSwitchCache(long cacheTimeMillis) {
        SPAdvertCache.saveTime(SPAdvertCache.ADVERT_SWITCH, cacheTimeMillis);
    }

    public static void saveEnterAdvertTime(Context context) {
        saveShowedTimes(context, SPAdvertHelper.ADVERT_HOME_ENTER_ID);
    }

    public static void saveExitAdvertTime(Context context) {
        saveShowedTimes(context, SPAdvertHelper.ADVERT_HOME_EXIT_ID);
    }

    private static void saveShowedTimes(Context context, String adCode) {
        String key = SPAdvertCache.ADVERT_SHOW + adCode;
        // On the first show of a new day, the counter restarts at 1 and the day stamp is reset;
        // canShowAdvert later compares that stamp against today. On later shows only the count
        // goes up and the day stamp stays unchanged.
        if (SPAdvertCache.isNaturalDayCacheExpire(key)) {
            SPAdvertCache.saveCache(context, key, 1);
            SPAdvertCache.saveTime(key, System.currentTimeMillis());
        } else {
            int showedTimes = getShowedTimes(context, key);
            SPAdvertCache.saveCache(context, key, ++showedTimes);
        }
        // Recorded on every show so the next check can measure the minimum interval since the
        // latest display.
        SPAdvertCache.saveTime(key + SPAdvertCache.ADVERT_NEWEST_TIME, System.currentTimeMillis());
    }

    public static boolean showEnterAdvert(Context context, SPAdvertSwitchResp resp, String type) {
        type = TextUtils.isEmpty(type) ? SPHomeEntryType.OWN.getType() : type;
        // An empty type falls back to SPHomeEntryType.OWN's type; the enter advert is considered
        // only when the type equals "own", ignoring case.
        return "own".equalsIgnoreCase(type) && canShowAdvert(context, resp, SPAdvertHelper.ADVERT_HOME_ENTER_ID);
    }

    public static boolean showExitAdvert(Context context, SPAdvertSwitchResp resp) {
        return canShowAdvert(context, resp, SPAdvertHelper.ADVERT_HOME_EXIT_ID);
    }

    public static void doReport(List<String> urlList) {
        if (urlList != null && urlList.size() > 0) {
            for (String urlPath : urlList) {
                doReport(urlPath);
            }
        }
    }
}
