/*
 * Loads and delivers in-wallet adverts to an SPAdvertImageListener, using a cached "advert switch"
 * response to decide which advert slots are open and a detail request to fetch each open slot's
 * content. handleHomeAdvert and handleAdvert are the entry points. Each first reads the switch
 * cache and treats it as valid for one hour (60 * 60 * 1000L = 3,600,000 ms). handleHomeAdvert
 * falls back to requestAdvertSwitch when the cache is stale or cannot be read, and both the cached
 * and the network path go through handleHomeAdvertSwitch. Details come from the detail cache when
 * possible, otherwise from getAdvertDetail, and each result reaches the listener through
 * handleAdvertDetail.
 */
package com.velvilor.wallet.home.advert;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.net.SPGenericNetCallback;
import com.velvilor.core.net.cache.SPGenericCacheCallback;
import com.velvilor.wallet.bizbase.helper.SPHostAppHelper;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;
import com.velvilor.wallet.bizbase.net.SPNetHelper;
import com.velvilor.wallet.bizbase.net.cache.SPBaseCacheableNetRequest;
import com.velvilor.wallet.home.advert.util.SPAdvertCache;
import com.velvilor.wallet.home.advert.util.SPAdvertUtil;
import com.velvilor.wallet.home.advert.widget.SPAdvertImageListener;
import com.velvilor.wallet.home.bean.SPAdvertDetail;
import com.velvilor.wallet.home.request.SPAdvertListReq;
import com.velvilor.wallet.home.request.SPAdvertSwitchReq;
import com.velvilor.wallet.home.response.SPAdvertContentsResp;
import com.velvilor.wallet.home.response.SPAdvertDetailResp;
import com.velvilor.wallet.home.response.SPAdvertSwitchResp;

import java.util.ArrayList;
import java.util.List;

public class SPAdvertHelper {
    /**
     * Cache key under which the entry advert's first detail is saved separately, in addition to
     * the per-advert detail cache written through SPAdvertUtil.
     */
    public static final String ENTER_ADVERT_CACHE_KEY = "enter_advert_cache5.0.28";

    /**
     * Each slot id is chosen once, at class initialisation, from SPHostAppHelper.isLX(), so
     * ADVERT_HOME_ENTER_ID is "LXandroid_12" when it is true and "android_12" otherwise.
     */
    public static final String ADVERT_HOME_EXIT_ID = SPHostAppHelper.isLX() ? "LXandroid_11" : "android_11";
    public static final String ADVERT_HOME_ENTER_ID = SPHostAppHelper.isLX() ? "LXandroid_12" : "android_12";
    public static final String ADVERT_HOME_NOTICE_ID = SPHostAppHelper.isLX() ? "LXandroid_13" : "android_13";
    public static final String ADVERT_HOME_BOTTOM_ID = SPHostAppHelper.isLX() ? "LXandroid_14" : "android_14";
    public static final String ADVERT_REMAIN_BOTTOM_ID = SPHostAppHelper.isLX() ? "LXandroid_15" : "android_15";
    public static final String ADVERT_DEPOSIT_BOTTOM_ID = SPHostAppHelper.isLX() ? "LXandroid_16" : "android_16";
    public static final String ADVERT_WITHDRAW_BOTTOM_ID = SPHostAppHelper.isLX() ? "LXandroid_17" : "android_17";
    public static final String ADVERT_TRANSFER_BOTTOM_ID = SPHostAppHelper.isLX() ? "LXandroid_18" : "android_18";
    public static final String ADVERT_BANKCARD_LIST_BOTTOM_ID = SPHostAppHelper.isLX() ? "LXandroid_19" : "android_19";
    public static final String ADVERT_HOME_EXIT_ABANDON_ID = SPHostAppHelper.isLX() ? "LXandroid_20" : "android_20";

    /**
     * A null context makes every public and private entry point return without doing anything.
     */
    private Context context;
    private SPAdvertImageListener listener;
    /**
     * Stored by handleHomeAdvert and passed to SPAdvertUtil.showEnterAdvert when deciding whether
     * to queue the entry advert.
     */
    private String entryHomeSource;
    /**
     * Timestamp supplied by the caller of handleHomeAdvert; requestAdvertSwitch only uses it to
     * log the delay before the switch request starts.
     */
    private long homeTime;
    private long endReqSwitchTime;
    /**
     * Set to true when handleHomeAdvertSwitch queues the entry advert for loading; this class only
     * ever sets it, it does not clear it.
     */
    public boolean isEnterAdvertLoading = false;
    public boolean isExitAdvertLoading = false;

    public SPAdvertHelper(Context context, SPAdvertImageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends one detail request for all given slot ids and, on success, caches the first ad of
     * every content entry and delivers it to the listener; empty or null input sends nothing.
     */
    private void getAdvertDetail(final List<String> advertIdArrayReq) {
        if (context == null || advertIdArrayReq == null || advertIdArrayReq.size() < 1) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        SPAdvertUtil.dotReqAdvert(context, advertIdArrayReq);
        SPAdvertListReq request = new SPAdvertListReq();
        // All ids go in a single "adCodes" parameter, in list order, as joined by
        // SPAdvertUtil.listToString.
        request.addParam("adCodes", SPAdvertUtil.listToString(advertIdArrayReq));
        request.addParam("reTjVersion", "A");
        // The member id is added only when a user is logged in; anonymous requests omit the
        // parameter.
        SPIUser userInfo = SPModuleServiceManager.getInstance().getAuthService().getUserInfo();
        if (userInfo != null)
            request.addParam("memberId", userInfo.getMemberId());
        request.setCustomCacheFilename("advert_detail5.0.28");
        request.buildNetCall().sendAsync(new SPGenericNetCallback<SPAdvertContentsResp>() {
            @Override
            public void onSuccess(@NonNull final SPAdvertContentsResp response, Object extra) {
                SPAdvertUtil.dotReqAdvertResult(context, advertIdArrayReq, response);
                // A response that is not successful is only reported through dotReqAdvertResult
                // above; nothing is cached or delivered.
                if (response.isSuccessful()) {
                    // 保存到缓存中
                    if (null != response.contents && response.contents.size() > 0) {
                        SPAdvertDetailResp contents = null;
                        // Only ads.get(0) of each entry is used, and entries with null or empty
                        // ads are skipped, so a response with three entries can deliver up to
                        // three adverts.
                        for(int i = 0; i < response.contents.size(); i++) {
                            contents = response.contents.get(i);
                            if (contents != null && contents.ads != null && contents.ads.size() > 0) {
                                // The entry advert is saved under ENTER_ADVERT_CACHE_KEY as well
                                // as the common detail cache.
                                if (ADVERT_HOME_ENTER_ID.equals(contents.ads.get(0).adCode)) {
                                    SPAdvertCache.saveCache(context, ENTER_ADVERT_CACHE_KEY, contents.ads.get(0));
                                }
                                SPAdvertUtil.saveAdvertDetailCache(context, contents.ads.get(0));
                                if (contents.adCode.equals(ADVERT_HOME_ENTER_ID)) {
                                    SPLog.i("advert_debug", "插屏新请求的地址" + contents.ads.get(0).getImgUrl());
                                }
                                // Delivery happens after caching, so a later call with a fresh
                                // switch cache can serve this detail from the cache instead of the
                                // network.
                                handleAdvertDetail(contents.ads.get(0));
                                SPAdvertUtil.dotReqAdvertTime(context, contents.ads.get(0), startTime, "SUCCESS");
                            }
                        }
                    } else {
                        // A successful response with no contents is still timed as "SUCCESS", with
                        // a null detail.
                        SPAdvertUtil.dotReqAdvertTime(context, null, startTime, "SUCCESS");
                    }
                }
            }

            @Override
            public boolean onFail(@NonNull SPError error, Object extra) {
                // 通用异常interceptor先处理
                List<String> interceptCodes = SPNetHelper.getGeneralNetErrorCodeList();
                // Error codes in the general network error list return false without reporting;
                // any other error is reported with its timing and returns true.
                if (interceptCodes.contains(error.getCode())) {
                    return false;
                }
                // 上报网络错误；
                SPAdvertUtil.dotReqAdvertTimeErr(context, advertIdArrayReq, startTime, "FAIL");
                return true;
            }
        });
    }

    /**
     * Forwards using the detail's own adCode, so one listener can tell the slots apart.
     */
    private void handleAdvertDetail(SPAdvertDetail detail) {
        if (listener != null) {
            listener.onLoadSuccess(detail.adCode, detail);
        }
    }

    /**
     * Builds the list of open home slots and gets their details. When isGetCache is true, as after
     * a fresh switch request, every open slot is requested from the network. When it is false, a
     * cached detail is delivered directly, and only slots without one are requested.
     */
    private void handleHomeAdvertSwitch(SPAdvertSwitchResp response, boolean isGetCache) {
        if (context == null)
            return;
        // Slots are added in a fixed order (enter, notice, bottom, exit, exit-abandon), which is
        // the order used in the detail request.
        List<String> list = new ArrayList<>();
        // The entry and exit slots need both an open switch and a SPAdvertUtil check; the other
        // three need only the switch.
        if (SPAdvertUtil.isOpen(response, ADVERT_HOME_ENTER_ID)
                && SPAdvertUtil.showEnterAdvert(context, response, entryHomeSource)) {
            isEnterAdvertLoading = true;
            list.add(ADVERT_HOME_ENTER_ID);
        }
        if (SPAdvertUtil.isOpen(response, ADVERT_HOME_NOTICE_ID)) {
            list.add(ADVERT_HOME_NOTICE_ID);
        }
        if (SPAdvertUtil.isOpen(response, ADVERT_HOME_BOTTOM_ID)) {
            list.add(ADVERT_HOME_BOTTOM_ID);
        }
        if (SPAdvertUtil.isOpen(response, ADVERT_HOME_EXIT_ID)
                && SPAdvertUtil.showExitAdvert(context, response)) {
            isExitAdvertLoading = true;
            list.add(ADVERT_HOME_EXIT_ID);
        }

        if (SPAdvertUtil.isOpen(response, ADVERT_HOME_EXIT_ABANDON_ID)) {
            list.add(ADVERT_HOME_EXIT_ABANDON_ID);
        }
        // If no slot is open, no detail request is made and the listener gets nothing.
        if (list.size() > 0) {
            List<String> advertIdList = new ArrayList<>();
            for (String advertId : list) {
                if (isGetCache) {
                    advertIdList.add(advertId);
                } else {
                    SPAdvertDetail advert = SPAdvertUtil.getAdvertDetailCache(context, advertId);
                    if (advert == null) {
                        advertIdList.add(advertId);
                        continue;
                    }
                    handleAdvertDetail(advert);
                }
            }
            // If every open slot was served from the detail cache, no network request is sent.
            if (advertIdList.size() > 0)
                getAdvertDetail(advertIdList);
        }
    }

    /**
     * Fetches the switch configuration from the network, caches it with its request time, then
     * queues the open home slots for a fresh detail fetch.
     */
    private void requestAdvertSwitch() {
        if (context == null)
            return;
        final long startTime = System.currentTimeMillis();
        SPLog.i("--->>>time", "1.进首页到开始请求广告开关的耗时:" + (startTime - homeTime));

        SPAdvertSwitchReq request = new SPAdvertSwitchReq();

        SPIUser userInfo = SPModuleServiceManager.getInstance().getAuthService().getUserInfo();
        if (userInfo != null)
            request.addParam("memberId", userInfo.getMemberId());
        request.setCustomCacheFilename("advert_switch5.0.28");
        request.buildNetCall().sendAsync(new SPGenericNetCallback<SPAdvertSwitchResp>() {
            @Override
            public void onSuccess(@NonNull SPAdvertSwitchResp response, Object extra) {
                // The end time is recorded on both success and failure, except when the error code
                // is in the general list.
                endReqSwitchTime = System.currentTimeMillis();
                SPLog.i("--->>>time", "2.请求广告开关接口的耗时(OK):" + (endReqSwitchTime - startTime));
                SPAdvertUtil.dotReqSwitchTime(context, startTime, response);
                if (response.isSuccessful()) {
                    // Both the request start time and the response are saved, and
                    // "advert_switch5.0.28" is the same name the cache reads in handleAdvert and
                    // handleHomeAdvert check for expiry.
                    SPAdvertUtil.saveAdvertSwitchCache(startTime);
                    SPAdvertCache.saveCache(context, "advert_switch5.0.28", response);
                    // Passing true makes handleHomeAdvertSwitch skip the detail cache, so details
                    // are refreshed together with the new switch.
                    handleHomeAdvertSwitch(response, true);
                }
            }

            @Override
            public boolean onFail(@NonNull SPError error, Object extra) {
                // 通用异常interceptor先处理
                List<String> interceptCodes = SPNetHelper.getGeneralNetErrorCodeList();
                // Same split as in getAdvertDetail: general error codes return false, and any
                // other error records the end time and returns true.
                if (interceptCodes.contains(error.getCode())) {
                    return false;
                }
                endReqSwitchTime = System.currentTimeMillis();
                SPLog.i("--->>>time", "2.请求广告开关接口的耗时(Err):" + (endReqSwitchTime - startTime));
                return true;
            }
        });

    }

    /**
     * Loads one advert slot on demand, only in hosts where isLX, isWiFiMaster or isWiFiFast is
     * true. It never sends a switch request: if the cached switch is stale, missing, or has the
     * slot closed, nothing is delivered.
     */
    public void handleAdvert(final String advertId) {
        if (!SPHostAppHelper.isLX() && !SPHostAppHelper.isWiFiMaster() && !SPHostAppHelper.isWiFiFast())
            return;
        if (context == null) {
            return;
        }
        SPBaseCacheableNetRequest request = new SPAdvertSwitchReq();
        request.setCustomCacheFilename("advert_switch5.0.28");
        request.buildCacheCall().loadAsync(new SPGenericCacheCallback<SPAdvertSwitchResp>() {
            // Within the hour, a cached detail is delivered directly, and only a missing detail
            // triggers a single-id getAdvertDetail call.
            @Override
            public void onCache(@NonNull SPAdvertSwitchResp response, Object extra) {
                // 缓存未超过1个小时时使用缓存
                if (!SPAdvertCache.isCacheExpire("advert_switch5.0.28", 60 * 60 * 1000L) && response != null
                        && SPAdvertUtil.isOpen(response, advertId)) {
                    SPAdvertDetail advert = SPAdvertUtil.getAdvertDetailCache(context, advertId);
                    if (advert == null) {
                        List<String> advertIdList = new ArrayList<>();
                        advertIdList.add(advertId);
                        getAdvertDetail(advertIdList);
                    } else {
                        handleAdvertDetail(advert);
                    }
                }
            }

            // A failed cache read is ignored, so the listener gets no callback.
            @Override
            public void onFail(@NonNull SPError error, Object extra) {
            }
        });
    }

    /**
     * Entry point for the home screen, with the same host check as handleAdvert. It records the
     * caller's source and time for later use, then uses the switch cache if it is under an hour
     * old, and otherwise requests the switch from the network.
     */
    public void handleHomeAdvert(String entryHomeSource, long homeTime) {
        if (!SPHostAppHelper.isLX() && !SPHostAppHelper.isWiFiMaster() && !SPHostAppHelper.isWiFiFast())
            return;
        if (context == null) {
            return;
        }
        // These must be set before the asynchronous cache load, because handleHomeAdvertSwitch and
        // requestAdvertSwitch read them from its callbacks.
        this.entryHomeSource = entryHomeSource;
        this.homeTime = homeTime;

        SPBaseCacheableNetRequest request = new SPAdvertSwitchReq();
        request.setCustomCacheFilename("advert_switch5.0.28");
        request.buildCacheCall().loadAsync(new SPGenericCacheCallback<SPAdvertSwitchResp>() {
            @Override
            public void onCache(@NonNull SPAdvertSwitchResp response, Object extra) {
                // 获取缓存的时间超过1个小时，需要重新发送请求
                if (SPAdvertCache.isCacheExpire("advert_switch5.0.28", 60 * 60 * 1000L)) {
                    requestAdvertSwitch();
                } else {
                    handleHomeAdvertSwitch(response, false);
                }
            }

            @Override
            public void onFail(@NonNull SPError error, Object extra) {
                // A missing or unreadable switch cache falls back to the network request, unlike
                // handleAdvert, which gives up.
                requestAdvertSwitch();
            }
        });
    }
}
