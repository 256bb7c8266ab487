/*
 * Pulls creative details out of ad SDK objects by reflection and turns them into report records.
 * extractAdObject walks a two-field path from the public ad type to an inner object.
 * buildBridgeBuilder then reads the title, images, app info, links, video and creative ids from
 * that object, and fillAdsFromBridge copies the results onto the matching AbstractAds for
 * filtering. The report methods pair each SDK ad with the AbstractAds at the same index, build and
 * fill a record, and hand it to WkFeedCdsTrafficBridge under a source tag ending in mCSQSDK. Each
 * group of reads sits in its own try, so a missing field leaves defaults instead of failing the
 * report.
 */
package com.zennora.business.component.csj;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.catcher.DaThirdContentCollectParamBridge;
import com.zennora.business.potocol.sdk.base.catcher.ReflectUtils;
import com.zennora.business.potocol.sdk.base.catcher.WkFeedCdsTrafficBridge;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取广告真实上报信息的反射类
 */
public class CsjAdCatcher {

    /**
     * Suffix appended to source tags passed to daThirdContentCollect, so "feed" becomes
     * "feed_Csj". It is also the tag for the log lines in extractAdObject. Because it is public
     * and non-final, changing it renames every report tag built from it.
     */
    public static String mCSQSDK = "_Csj";

    /**
     * csjAdObj must be the inner object returned by extractAdObject, not the SDK ad itself. Each
     * group of fields is read in its own try block. A failure in one group leaves only that group
     * at its defaults (null, or -1 for numbers), and the other groups still fill the builder.
     */
    public static DaThirdContentCollectParamBridge.Builder buildBridgeBuilder(Object csjAdObj,
                                                                              AbstractAds abstractAds,
                                                                              String mFrom,
                                                                              AdStrategy strategy,// 可以为空
                                                                              String adCode,
                                                                              String reqId) {
        String appName = null;
        String packageName = null;
        String developer = null;
        try {
            // The dk field holds a JSON string. optString returns an empty string, not null, for a
            // missing key. A present but partial JSON therefore yields empty names, while a
            // missing or empty dk leaves them null.
            String dkInfoJson = (String) ReflectUtils.getFiled2(csjAdObj, "dk");
            if (!TextUtils.isEmpty(dkInfoJson)) {
                JSONObject json = new JSONObject(dkInfoJson);
                appName = json.optString("app_name");
                packageName = json.optString("package_name");
                developer = json.optString("developer_name");
            }
        } catch (Exception e) {
            //ignore
        }

        String adTitle = null;
        String desc = null;
        String authorName = null;
        String avatarIcon = null;
        String imageCover = null;
        // -1 marks an unknown size. With no image list, the builder receives the text "-1" for
        // both width and height.
        int width = -1;
        int height = -1;
        try {
            adTitle = (String) ReflectUtils.getFiled2(csjAdObj, "fv"); //标题

            desc = (String) ReflectUtils.getFiled2(csjAdObj, "h"); // 副标题/描述
            Object jd = ReflectUtils.getFiled2(csjAdObj, "jd");
            avatarIcon = jd != null ? (String) ReflectUtils.getFiled2(jd, "r") : null; //作者icon
            ArrayList<Object> p = (ArrayList<Object>) ReflectUtils.getFiled2(csjAdObj, "p");// 图片列表

            // Only the first image is used; its r, l and i fields give the cover URL, width and
            // height. The int casts unbox, so a null width throws: the catch keeps the cover
            // already read, and height stays -1.
            if (p != null && !p.isEmpty()) {
                //图片
                Object object = p.get(0);

                imageCover = (String) ReflectUtils.getFiled2(object, "r");
                width = (int) ReflectUtils.getFiled2(object, "l");
                height = (int) ReflectUtils.getFiled2(object, "i");
            }
        } catch (Exception e) {
            // ignore
        }


        String landing_page = null;
        String deeplink_url = null;
        String download_url = null;
        try {
            landing_page = (String) ReflectUtils.getFiled2(csjAdObj, "j");//跳转url
            //下载信息
            Object piObject = ReflectUtils.getFiled2(csjAdObj, "y");

            if (piObject != null) {
                // The deeplink is assigned before the download check. If the download field is
                // null, contains throws, the catch keeps the deeplink, and download_url stays
                // null.
                deeplink_url = (String) ReflectUtils.getFiled2(piObject, "l");//deeplinkUrl
                download_url = (String) ReflectUtils.getFiled2(piObject, "i");
                // Download URLs containing ://ugapk are reported as an empty string rather than as
                // the raw value.
                if (download_url.contains("://ugapk")) {
                    download_url = "";
                }
            }
        } catch (Exception e) {
            // ignore
        }

        String videoUrl = null;
        long videoSize = -1;
        double duration = -1;
        try {
            Object vi = ReflectUtils.getFiled2(csjAdObj, "sk");
            if (vi != null) {
                //视频信息
                Object viObj = ReflectUtils.getFiled2(vi, "r");
                if (viObj != null) {
                    // This block runs after the image block, so when video info exists its cover
                    // replaces the first image's URL as imageCover.
                    imageCover = (String) ReflectUtils.getFiled2(viObj, "j");//封面
                    videoUrl = (String) ReflectUtils.getFiled2(viObj, "x");//url
                    // The long and double casts unbox. When no video is present, size reaches the
                    // builder as "-1" and duration as "-1.0".
                    videoSize = (long) ReflectUtils.getFiled2(viObj, "i");//size
                    duration = (double) ReflectUtils.getFiled2(viObj, "w");//时长
                }
            }
        } catch (Exception e) {
            //ignore
        }

        //template/creative/requestId bundle
        String templateId = null;
        String creative_id = null;
        String requestId = null;
        try {
            // If ay is null, the first optString throws and all three ids stay null. Otherwise a
            // missing key gives an empty string.
            JSONObject papri = (JSONObject) ReflectUtils.getFiled2(csjAdObj, "ay");
            creative_id = papri.optString("creative_id");
            templateId = papri.optString("template_id");
            requestId = papri.optString("req_id");
        } catch (Exception e) {
            //ignore
        }


        // creative_id feeds both the news id and the create id. Without abstractAds, the channel
        // becomes an empty string, the ecpm the text "null", and the download flag -1. The addi
        // value comes from the strategy's ad code when a strategy exists, else from adCode.
        return DaThirdContentCollectParamBridge.newBuilder()
                .setTitle(adTitle)
                .setSubTitle(desc)
                .setAdHigh(String.valueOf(height))
                .setAdWith(String.valueOf(width))
                .setCoverURL(imageCover)
                .setVideoURL(videoUrl)
                .setVideoSize(String.valueOf(videoSize))
                .setVideoDuration(String.valueOf(duration))
                .setAppName(appName)
                .setPackageName(AppUtils.getPackageNameExclude(packageName))
                .setAuthorName(developer)
                .setAuthorAvatar(avatarIcon)
                .setLandingURL(landing_page)
                .setDownloadURL(download_url)
                .setDeeplinkURL(deeplink_url)
                .setNewsId(creative_id)
                .setCreateId(creative_id)
                .setTemplate(templateId)
                .setRequestId(reqId)
                .setChannelId(abstractAds != null ? abstractAds.getChannelId() : "")
                .setDataType(String.valueOf(2)) // 广告类型 2：穿山甲广告
                .setEcpm(abstractAds != null ? String.valueOf(abstractAds.getEcpm()) : "null")
                .setDdThirdSdk(abstractAds != null ? abstractAds.isDownloadAdType() : -1)
                .setAddi(strategy == null ? adCode : strategy.getAdCode());

    }

    /**
     * 构建广告数据
     *
     * @param ttBase csj广告
     */
    public static <T extends TTClientBidding> DaThirdContentCollectParamBridge buildBridge(T ttBase, String mFrom, AbstractAds abstractAds, AdStrategy strategy, String adCode, String reqId) {
        // Returns null without building anything when the ad type is unsupported or the reflection
        // path fails. buildAndFillBridge treats that null as nothing to fill.
        Object csjadObj = extractAdObject(ttBase);
        if (csjadObj == null) return null;

        return buildBridgeBuilder(csjadObj, abstractAds, mFrom, strategy, adCode, reqId).build();
    }

    public static void fillAdsFromBridge(AbstractAds abstractAds, DaThirdContentCollectParamBridge bridge) {
        // 此数据可用于广告过滤
        if (abstractAds != null) {
            // The filter strings are plain concatenations, so a null getter result appears as the
            // word null. For example, title A, no subtitle, app B and no author give
            // "A,null,B,null".
            if (bridge != null) {
                abstractAds.setPackageName(AppUtils.getPackageNameExclude(bridge.getPackageName()));
                abstractAds.setAppName(bridge.getAppName());
                abstractAds.setFilterTitle(bridge.getTitle() + "," + bridge.getSubTitle() + "," + bridge.getAppName() + "," + bridge.getAuthorName());
                abstractAds.setFilterUrl(bridge.getVideoURL() + "," + bridge.getDownloadURL());
                abstractAds.setDownloadUrl(bridge.getDownloadURL());
                abstractAds.setTitle(bridge.getTitle());
                abstractAds.setDeepLinkUrl(bridge.getDeeplinkURL());
                abstractAds.setVideoUrl(bridge.getVideoURL());
                abstractAds.setImageUrl(bridge.getCoverURL());
                abstractAds.setLandingUrl(bridge.getLandingURL());
                abstractAds.setMaterialSize(bridge.getVideoSize());

                String videoURL = bridge.getVideoURL();
                // The material URL prefers the video URL and falls back to the cover image when
                // the video URL is null or empty.
                abstractAds.setMaterialUrl(TextUtils.isEmpty(videoURL) ? bridge.getCoverURL() : videoURL);
            }
        }
    }

    /**
     * A null result means abstractAds was left unchanged; otherwise the returned bridge is the
     * same one whose values were copied onto it.
     */
    public static <T extends TTClientBidding> DaThirdContentCollectParamBridge buildAndFillBridge(T ttBase, String mFrom, AbstractAds abstractAds, AdStrategy strategy, String adCode, String reqId) {
        DaThirdContentCollectParamBridge bridge = buildBridge(ttBase, mFrom, abstractAds, strategy, adCode, reqId);
        if (bridge != null) {
            fillAdsFromBridge(abstractAds, bridge);
        }

        return bridge;
    }

    /**
     * 上报信息流广告
     */
    public static void reportFeedAdsFromDefaultSource(List<AbstractAds> mAdsList, AdStrategy strategy, List<TTFeedAd> ttFeedAds, String reqId) {
        reportFeedAds("feed", mAdsList, strategy, ttFeedAds, reqId);
    }

    /**
     * 上报信息流广告
     */
    public static void reportFeedAds(String mFrom, List<AbstractAds> mAdsList, AdStrategy strategy, List<TTFeedAd> ttFeedAds, String reqId) {
        reportFeedAdsWithFlag(mFrom, mAdsList, strategy, ttFeedAds, reqId, false);
    }


    /**
     * mAdsList must hold an entry at every index of ttFeedAds. A shorter list throws for each
     * unmatched ad, and the per-item catch prints the error. Ads before that index are already
     * reported.
     */
    public static void reportFeedAdsWithFlag(String mFrom, List<AbstractAds> mAdsList, AdStrategy strategy, List<TTFeedAd> ttFeedAds, String reqId, boolean adapterFlag) {
        if (ttFeedAds == null || ttFeedAds.size() == 0) return;

        for (int i = 0; i < ttFeedAds.size(); i++) {
            try {
                // A fresh list per ad means each report call carries at most one record. When the
                // bridge is null, the call still goes out with an empty list.
                List<DaThirdContentCollectParamBridge> addList = new ArrayList<DaThirdContentCollectParamBridge>();

                TTFeedAd ttad = ttFeedAds.get(i);
                DaThirdContentCollectParamBridge daThirdContentCollectParamBridge =
                    buildAndFillBridge(ttad, strategy != null ? strategy.getFrom() : "",
                        mAdsList.get(i), strategy, strategy != null ? strategy.getAdCode() : "", reqId);
                if (daThirdContentCollectParamBridge != null) {
                    addList.add(daThirdContentCollectParamBridge);
                }
                // The tag uses the strategy's from value when a strategy is given and falls back
                // to mFrom only without one. For example, a strategy from of "news" gives
                // "news_Csj".
                WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect((strategy != null ? strategy.getFrom() : mFrom) + mCSQSDK, 1, mAdsList.get(i), addList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportSplashAd(AbstractAds mAdsList, AdStrategy strategy, TTClientBidding ttclibase, String reqId) {
        try {
            // Unlike the list reporters, this passes the single bridge directly, so a null bridge
            // reaches daThirdContentCollect as null. The ad code argument comes from getAdDi on
            // the ad, though a non-null strategy still overrides it inside buildBridgeBuilder.
            DaThirdContentCollectParamBridge daThirdContentCollectParamBridge =
                    buildAndFillBridge(ttclibase, mAdsList != null ? mAdsList.getFrom() : "", mAdsList,
                            strategy, mAdsList != null ? mAdsList.getAdDi() : "", reqId);
            WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect("splash" + mCSQSDK, 1, mAdsList, daThirdContentCollectParamBridge);
        } catch (Exception e) {
            AdLogUtils.log("catcher exception csj-splash: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 上报模板插屏数据
     * */
    public static void reportNativeExpressAds(List<AbstractAds> absList, AdStrategy strategy, List<TTNativeExpressAd> list, String reqId) {
        if (list == null || list.size() == 0) {
            return;
        }
        // strategy is dereferenced here, before the loop and outside any try, so it must not be
        // null. Its from value tags every ad in the batch.
        String from = strategy.getFrom();
        for (int i = 0; i < list.size(); i++) {
            try {
                List<DaThirdContentCollectParamBridge> addList = new ArrayList<DaThirdContentCollectParamBridge>();
                TTNativeExpressAd ttad = list.get(i);
                // The strategy is passed as null, so the record's addi value falls back to the
                // adCode argument, which is the same strategy.getAdCode().
                DaThirdContentCollectParamBridge daThirdContentCollectParamBridge =
                    buildAndFillBridge(ttad, strategy.getFrom(), absList.get(i),
                        null, strategy.getAdCode(), reqId);
                if (daThirdContentCollectParamBridge != null) {
                    addList.add(daThirdContentCollectParamBridge);
                }
                WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect(from + mCSQSDK, 1, absList.get(i), addList);
            } catch (Exception e) {
                AdLogUtils.log("catcher exception csj-native: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public static void reportPopupAd(AbstractAds mAdsList, TTFullScreenVideoAd ttclibase, AdStrategy strategy, String reqId) {
        try {
            DaThirdContentCollectParamBridge daThirdContentCollectParamBridge =
                buildAndFillBridge(ttclibase, strategy != null ? strategy.getFrom() : "", mAdsList,
                    strategy, strategy != null ? strategy.getAdCode() : "", reqId);
            // The tag is always popup_Csj, whatever the strategy's from value is.
            WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect("popup" + mCSQSDK, 1, mAdsList, daThirdContentCollectParamBridge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each supported type reaches its inner object through field r and then a type-specific field.
     * The checks run in order, and the first match wins. Unsupported types log and return null. A
     * reflection failure is logged as an error and also yields null, because csjadObj is never
     * assigned.
     */
    public static Object extractAdObject(TTClientBidding base) {
        Object csjadObj = null;
        try {
            if (base instanceof TTFeedAd) {
                AdLogUtils.log(mCSQSDK, "信息流自渲染TTFeedAd");
                csjadObj = ReflectUtils.reflect(base).field("r").field("c").get();
            } else if (base instanceof TTFullScreenVideoAd) {
                AdLogUtils.log(mCSQSDK, "全屏视频TTFullScreenVideoAd");
                csjadObj = ReflectUtils.reflect(base).field("r").field("l").get();
            } else if (base instanceof TTNativeExpressAd) {
                AdLogUtils.log(mCSQSDK, "插屏模板TTNativeExpressAd");
                csjadObj = ReflectUtils.reflect(base).field("r").field("i").get();
            } else if (base instanceof CSJSplashAd) {
                AdLogUtils.log(mCSQSDK, "开屏CSJSplashAd");
                csjadObj = ReflectUtils.reflect(base).field("r").field("l").get();
            } else if (base instanceof TTRewardVideoAd) {
                AdLogUtils.log(mCSQSDK, "激励视频RewardVideoAd");
                csjadObj = ReflectUtils.reflect(base).field("r").field("l").get();
            } else {
                AdLogUtils.log(mCSQSDK, "不支持当前的广告类型");
                return null;
            }
        } catch (Exception e) {
            AdLogUtils.error(mCSQSDK, "Exception2" + e.getMessage());
        }

        return csjadObj;
    }

    public static void reportRewardVideoAds(List<AbstractAds> mAdsList, AdStrategy strategy, List<TTRewardVideoAd> ttRewardVideoAds, String reqId) {
        if (ttRewardVideoAds == null || ttRewardVideoAds.size() == 0) return;
        for (int i = 0; i < ttRewardVideoAds.size(); i++) {
            // The list is created outside the try, one per ad. The tag is always reward_Csj.
            List<DaThirdContentCollectParamBridge> addList = new ArrayList<DaThirdContentCollectParamBridge>();
            try {
                TTRewardVideoAd ttad = ttRewardVideoAds.get(i);
                DaThirdContentCollectParamBridge daThirdContentCollectParamBridge =
                    buildAndFillBridge(ttad, strategy != null ? strategy.getFrom() : "",
                        mAdsList.get(i), strategy, strategy != null ? strategy.getAdCode() : "", reqId);
                if (daThirdContentCollectParamBridge != null) {
                    addList.add(daThirdContentCollectParamBridge);
                }
                WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect("reward" + mCSQSDK, 1, mAdsList.get(i), addList);
            } catch (Exception e) {
                e.printStackTrace();
                AdLogUtils.log("catcher exception csj-reward: " + e.getMessage());
            }
        }
    }
}
