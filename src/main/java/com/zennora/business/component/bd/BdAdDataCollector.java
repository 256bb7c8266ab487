/*
 * Reads ad creative content out of the ads SDK's internal objects by reflection, fills the ad
 * entity's fields with it and hands a collection parameter object to the traffic bridge. Each of
 * the four report methods reads one internal field, chosen by ad format, and passes it to
 * parseAdContent. It then calls daThirdContentCollect with a format tag and the value 7.
 * parseAdContent first tries a chain of nested fields that should end in a JSONObject, and falls
 * back to parsing a string field and taking the first element of its "ad" array. Exceptions are
 * caught and printed, and none reach callers.
 */
package com.zennora.business.component.bd;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.catcher.DaThirdContentCollectParamBridge;
import com.zennora.business.potocol.sdk.base.catcher.ReflectUtils;
import com.zennora.business.potocol.sdk.base.catcher.WkFeedCdsTrafficBridge;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BdAdDataCollector {

    /**
     * 解析Feed流广告参数以供后续采集使用
     *
     * @param ads             广告实体
     * @param nativeResponses Feed流响应
     */
    public static void reportFeedTraffic(final List<AbstractAds> ads, final AdStrategy strategy,
                                         final List<NativeResponse> nativeResponses, final String requestId) {
        // A null or empty response list reports nothing.
        if (nativeResponses == null || nativeResponses.size() == 0) {
            return;
        }
        // Ads are read at the same index as the responses, and each item has its own try, so a
        // failure on one item does not stop the later ones.
        for (int i = 0; i < nativeResponses.size(); i++) {
            Object filed;
            try {
                NativeResponse nativeResponse = nativeResponses.get(i);
                filed = ReflectUtils.getFiledDeeper(nativeResponse, "mFeedsProd");
                DaThirdContentCollectParamBridge param = parseAdContent(ads.get(i), filed, requestId);
                WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect("popup_BD", 7, ads.get(i), param);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析开屏广告参数以供后续采集使用
     *
     * @param ad      广告实体
     * @param splashAd 开屏广告响应
     */
    public static void reportSplashTraffic(final AbstractAds ad, final SplashAd splashAd, final String requestId) {
        // A null splashAd throws at getClass, and the catch below only prints it.
        try {
            Object filed = ReflectUtils.getFiledWithoutThrow(splashAd, splashAd.getClass(), "mAdProd");
            DaThirdContentCollectParamBridge param = parseAdContent(ad, filed, requestId);
            WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect("splash_BD", 7, ad, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析激励视频广告参数以供后续采集使用
     *
     * @param ad      广告实体
     * @param rewardVideoAd 激励视频广告响应
     */
    public static void reportRewardVideoTraffic(final AbstractAds ad, final RewardVideoAd rewardVideoAd, final AdStrategy adStrategy,
                                                final String requestId) {
        try {
            Object filed = ReflectUtils.getFiledWithoutThrow(rewardVideoAd,
                    rewardVideoAd.getClass(), "mAdProd");
            DaThirdContentCollectParamBridge param = parseAdContent(ad, filed, requestId);
            WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect("reward_BD", 7, ad, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析插屏广告参数以供后续采集使用
     *
     * @param ad      广告实体
     * @param interstitialAd 插屏广告响应
     */
    public static void reportInterstitialTraffic(final AbstractAds ad, final ExpressInterstitialAd interstitialAd,
                                                 final AdStrategy adStrategy, final String requestId) {
        try {
            Object filed = ReflectUtils.getFiledWithoutThrow(interstitialAd, interstitialAd.getClass(),
                    "mNativeInterstitialAdProd");
            DaThirdContentCollectParamBridge param = parseAdContent(ad, filed, requestId);
            WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect("popup_BD", 7, ad, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析三方广告内容并拼接
     *
     * @param ad  广告实体
     * @param obj 百度SDK内部的广告数据对象
     * @return 采集参数，解析失败时为null
     */
    public static DaThirdContentCollectParamBridge parseAdContent(final AbstractAds ad, final Object obj, final String requestId) {
        // A null internal object gives a null result, which the report methods still pass to the
        // bridge.
        if (obj == null) {
            return null;
        }
        JSONObject adJson = null;
        Object filed;
        try {
            // If any step of this chain fails, or the last value is not a JSONObject, adJson stays
            // null and the fallback below is tried.
            filed = ReflectUtils.getFiled2(obj, "m");
            filed = ReflectUtils.getFiled2(filed, "adProdTemplate");
            filed = ReflectUtils.getFiled2(filed, "g");
            filed = ReflectUtils.getFiled2(filed, "J");
            if (filed instanceof JSONObject) {
                adJson = (JSONObject) filed;
            }
        } catch (Exception ignored) {
        }

        if (adJson == null) {
            try {
                filed = ReflectUtils.getFiled2(obj, "p");
                if (filed instanceof String) {
                    JSONObject cStrObj = new JSONObject((String) filed);
                    if (AdLogUtils.check()) {
                        AdLogUtils.log("_BD  cStrObj: ", cStrObj.toString());
                    }
                    JSONArray jsonArray = cStrObj.optJSONArray("ad");
                    // Only the first ad in the array is used; an empty or missing array leaves
                    // adJson null.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        adJson = jsonArray.getJSONObject(0);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // All fields start empty or 0, so missing JSON keys and failed parsing leave these
        // defaults in the result.
        String authorAvatar = "";
        String newsId = "";
        String title = "";
        String subTitle = "";
        String coverURL = "";
        String videoURL = "";
        String videoDuration = "";
        String videoSize = "";
        String appName = "";
        String packageName = "";
        String authorName = "";
        String downloadURL = "";
        String deeplinkURL = "";
        String landingURL = "";
        int adWith = 0;
        int adHigh = 0;
        // When neither lookup found JSON, the first optString call throws, the catch prints it,
        // and every field keeps its default, so a parameter object with empty content is still
        // built.
        try {
            if (TextUtils.isEmpty(newsId)) {
                newsId = adJson.optString("id");
            }
            if (TextUtils.isEmpty(title)) {
                title = adJson.optString("tit");
            }
            if (TextUtils.isEmpty(subTitle)) {
                subTitle = adJson.optString("desc");
            }
            authorAvatar = adJson.optString("icon");
            coverURL = adJson.optString("w_picurl");
            appName = adJson.optString("appname");
            packageName = adJson.optString("pk");
            authorName = adJson.optString("publisher");
            adWith = adJson.optInt("w");
            adHigh = adJson.optInt("h");

            // The video fields are filled only for type "video"; the video size is taken from the
            // "download_num" key.
            if (TextUtils.equals("video", adJson.optString("type"))) {
                videoURL = adJson.optString("vurl");
                videoDuration = adJson.optString("duration");
                videoSize = adJson.optString("download_num");
            }

            landingURL = adJson.optString("curl");
            deeplinkURL = "";
            downloadURL = adJson.optString("surl");
            //如果存在apo则取其page作为deepLink，否则解析app_store_link
            JSONObject apo = adJson.optJSONObject("apo");
            if (apo != null) {
                deeplinkURL = apo.optString("page");
            }
            // The deeplink also falls back to app_store_link when apo exists but its page value is
            // empty.
            if (TextUtils.isEmpty(deeplinkURL)) {
                deeplinkURL = adJson.optString("app_store_link");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null ad skips these setters, but the parameter object below is still built.
            if (ad != null) {
                ad.setPackageName(AppUtils.getPackageNameExclude(packageName));
                // The four values are joined with single spaces even when some are empty; for
                // example, title "A" and subTitle "B" with the other two empty give "A B  ".
                ad.setFilterTitle(title + " " + subTitle + " " + authorName + " " + appName);
                ad.setFilterUrl(downloadURL + " " + coverURL);
                ad.setDownloadUrl(downloadURL);
                ad.setDeepLinkUrl(deeplinkURL);
                ad.setLandingUrl(landingURL);
                ad.setVideoUrl(videoURL);
                ad.setImageUrl(coverURL);
                ad.setAppName(appName);
                ad.setTitle(title);
                ad.setMaterialSize(videoSize);
                // The video URL is used when present, and the cover image URL otherwise.
                ad.setMaterialUrl(TextUtils.isEmpty(videoURL) ? coverURL : videoURL);
            }

            DaThirdContentCollectParamBridge.Builder builder = DaThirdContentCollectParamBridge.newBuilder();
            builder.setTitle(title);
            builder.setSubTitle(subTitle);
            builder.setCoverURL(coverURL);
            builder.setAuthorAvatar(authorAvatar);
            builder.setNewsId(newsId);
            builder.setVideoURL(videoURL);
            builder.setVideoDuration(videoDuration);
            builder.setVideoSize(videoSize);
            builder.setAppName(appName);
            // The same package name filter is used as for the ad entity above.
            builder.setPackageName(AppUtils.getPackageNameExclude(packageName));
            builder.setAuthorName(authorName);
            builder.setDownloadURL(downloadURL);
            builder.setDeeplinkURL(deeplinkURL);
            builder.setLandingURL(landingURL);
            builder.setAdWith(String.valueOf(adWith));
            builder.setAdHigh(String.valueOf(adHigh));
            builder.setAddi(ad ==null ? "" : ad.getAdDi());
            builder.setRequestId(requestId);
            builder.setDataType(String.valueOf(2));

            // The fallback is -1 when there is no ad entity, and the channel id and eCPM below
            // fall back to empty strings.
            builder.setDdThirdSdk(ad == null ? -1 : ad.isDownloadAdType());
            builder.setChannelId(ad == null ? "" : ad.getChannelId());
            builder.setEcpm(String.valueOf(ad == null ? "" : ad.getEcpm()));
            builder.setRequestId(requestId);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
