/*
 * Turns third-party content items into da_thirdsdk_content analytics events, one event per item.
 * collectThirdContents converts bridge parameters into ThirdContent objects and stamps each with
 * an esi value and the SDK type. The reportContents overloads then merge each item's fields with
 * request and bidding details from the optional AbstractAds, and pass the map to
 * EventReporterBridge, which adds the puid before sending.
 */
package com.zennora.business.core.catcher;

import android.text.TextUtils;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.bridge.EventReporterBridge;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.core.utils.AppInfoUtils2;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.utils.ThirdPlatformUtil;
import com.zennora.business.potocol.sdk.base.catcher.DaThirdContentCollectParamBridge;
import com.zennora.business.potocol.sdk.base.catcher.WkFeedCdsTrafficBridge;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdContentReporter {

    /**
     * The fixed "videotab" label appears only in the debug log line, not in the events.
     */
    public static void reportVideoTabContents(List<ThirdContent> contents, AbstractAds ads) {
        reportContents("videotab", contents, ads);
    }

    public static void reportContents(String where, List<ThirdContent> contents, AbstractAds ads) {
        // A null or empty list sends nothing and skips the log line.
        if (contents == null || contents.size() == 0) {
            return;
        }
        for (ThirdContent entity : contents) {
            // A fresh map for each item, because EventReporterBridge adds keys into the map it
            // receives.
            Map<String, Object> params = new HashMap<String, Object>();

            // With an ad object, the request, bid and placement values come from it, and addi and
            // channelId are taken from the ad rather than the item. Without one, those two fall
            // back to the item's own values.
            if (ads != null) {
                params.put("crequestId", ads.getCrequestId());
                params.put("originalRequestId", ads.getOriginalRequestId());
                params.put("loadType", ads.getLoadType());
                params.put("reqId", ads.getOutRequestId());
                params.put("sdkType", ads.getSdkType());
                params.put("thirdSdkVersion", ThirdPlatformUtil.getThirdVersionName(ads.getSdkType()));
                params.put("bidtype", ads.getBidType());
                params.put("cache_type", ads.isCacheAd() ? 1 : 0);
                params.put("cpm", ads.getEcpm());
                params.put("videorImage", ads.getVideOrImage());
                params.put("adType", ads.getAdSceneType());
                params.put("addi", ads.getAdDi());

                params.put("channelId", ads.getChannelId());
                params.put("adSenseId", ads.getAdSceneId());
                params.put("materialtype", ads.getImageMode());
                // SDK type 2 adds the ADX fields, combining the ad's DSP id and sid with the
                // item's idea, unit and user ids.
                if (ads.getSdkType() == 2) {
                    params.put("adxDspId", ads.getAdxDspId());
                    params.put("adxSid", ads.getAdxSid());
                    params.put("adxIdeaId", entity.getIdeaId());
                    params.put("adxUnitId", entity.getUnitId());
                    params.put("adxUserId", entity.getUserId());
                }
            } else {
                params.put("addi", entity.getAddi());
                params.put("channelId", entity.getChannelId());
            }

            // The int flag is sent as text, e.g. 1 becomes "1".
            params.put("isDdThirdsdk", String.valueOf(entity.isDdThirdSdk()));
            params.put("requestId", entity.getRequestId());
            params.put("newsId", entity.getNewsId());
            params.put("title", entity.getTitle());
            params.put("subTitle", entity.getSubTitle());
            params.put("authorName", entity.getAuthorName());
            params.put("authorAvatar", entity.getAuthorAvatar());
            params.put("videoDuration", entity.getVideoDuration());
            params.put("videoSize", entity.getVideoSize());

            params.put("adHeight", entity.getAdHeight());
            params.put("adWidth", entity.getAdWidth());

            params.put("category", entity.getThirdCategory());
            // The cover is resolved by getVideoCover, so an array-form coverUrl reports only its
            // first URL.
            params.put("videoCover", entity.getVideoCover());
            params.put("landingURL", entity.getLandingUrl());
            params.put("marketURL", entity.getMarketUrl());
            params.put("downloadURL", entity.getDownloadUrl());
            params.put("videoURL", entity.getVideoUrl());
            params.put("appname", entity.getAppName());

            params.put("type", entity.getDataType());
            params.put("packageName", entity.getPackageName()); //应用包名
            // The install lookup runs only for a non-empty package name; otherwise -1 marks the
            // state as unknown rather than not installed.
            if (!TextUtils.isEmpty(entity.getPackageName())) {
                params.put("isApkInstall", AppInfoUtils2.isAppInstalled(TCoreApp.sContext, entity.getPackageName()) ? "1" : "0");// 0-未安装 1-安装
            } else {
                params.put("isApkInstall", "-1");// 无包名
            }
            params.put("template", entity.getTemplate()); //返回值字段：联盟返回的模板ID，标识广告样式及展示类型
            params.put("esi", entity.getEsi());
            params.put("sdkSubType", entity.getSdkSubType());
            //用户操作类型
            params.put("acType", entity.getActionType());
            // isVideo depends only on whether a video URL is present, not on the ad's videorImage
            // value.
            if (!TextUtils.isEmpty(entity.getVideoUrl())) {
                params.put("isVideo", "1");
            } else {
                params.put("isVideo", "0");
            }

            params.put("ecpm", entity.getEcpm());
            params.put("deeplinkURL", entity.getDeeplinkUrl());


            // EventReporterBridge.reportEvent writes these two keys again with the same values and
            // also adds puid.
            params.put("sdkversion", TCoreApp.sSdkVersion);
            params.put("sdkFlag", "UnionSDK");
            params.put("dsp_id", entity.getDspId());

            EventReporterBridge.reportEvent("da_thirdsdk_content", params);
        }
        AdLogUtils.log("da_thirdsdk_content", "where:" + where);
    }

    /**
     * Wraps the items in a list and reports them under the videotab label.
     */
    public static void reportContents(AbstractAds ads, ThirdContent... reportParams) {
        if (reportParams == null || reportParams.length == 0) {
            return;
        }

        List<ThirdContent> contents = new ArrayList<>(Arrays.asList(reportParams));
        reportVideoTabContents(contents, ads);
    }

    public static void reportContents(String where, AbstractAds ads, ThirdContent... reportParams) {
        if (reportParams == null || reportParams.length == 0) {
            return;
        }

        List<ThirdContent> contents = new ArrayList<>(Arrays.asList(reportParams));
        reportContents(where, contents, ads);
    }

    public static void collectThirdContents(@WkFeedCdsTrafficBridge.Where String where,
                                            @WkFeedCdsTrafficBridge.SdkType int sdkType,
                                            AbstractAds ads,
                                            List<DaThirdContentCollectParamBridge> resArray) {
        // Logged before the empty check, so every call leaves a log line.
        AdLogUtils.log("daThirdContentCollect where=" + where + ",sdkType=" + sdkType);
        if (resArray == null || resArray.isEmpty()) {
            return;
        }

        // Computed once per call from sdkType and applied to every item.
        int esi = AdClickHandler.getEsi(sdkType);

        ArrayList<ThirdContent> params = new ArrayList<>();

        for (DaThirdContentCollectParamBridge param : resArray) {
            ThirdContent.Builder paramBuilder = ThirdContent.fromBridge(param);
            // esi and dspId come from the call, and channelId and adSenseId from each bridge item,
            // because fromBridge leaves all four unset; dspId holds sdkType as text, e.g. 2
            // becomes "2".
            paramBuilder.setEsi(esi + "");
            paramBuilder.setDspId(sdkType + "");
            paramBuilder.setChannelId(param.getChannelId());
            paramBuilder.setAdSenseId(param.getAdSenseId());
            params.add(paramBuilder.build());
        }

        reportContents(where, params, ads);
    }
}
