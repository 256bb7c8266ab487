/*
 * Reaches the raw creative JSON inside GDT ad objects by reflection and turns it into
 * DaThirdContentCollectParamBridge records, which it hands to WkFeedCdsTrafficBridge.
 * parseAdContent does the shared work. It reads the creative fields and optionally parses an
 * embedded app-info JSON string. It then sorts the links into landing, deep-link and download
 * roles, fills the matching AbstractAds wrapper, and builds the bridge record. The splash,
 * interstitial, native and reward collectors differ in the reflective path they follow, in how far
 * one failure stops the work, and in the traffic source string they upload under.
 */
package com.zennora.business.component.gdt;

import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.catcher.DaThirdContentCollectParamBridge;
import com.zennora.business.potocol.sdk.base.catcher.ReflectUtils;
import com.zennora.business.potocol.sdk.base.catcher.WkFeedCdsTrafficBridge;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtDataCollector {

    /**
     * The declared JSONException can only come from building the nested app-info and channel
     * objects out of strings, because missing keys in augs never throw.
     */
    public static DaThirdContentCollectParamBridge parseAdContent(JSONObject augs, AbstractAds ad, AdStrategy strategy,
                                                                   String argDi, String argRequestId) throws JSONException {

        // optString with a null default turns absent keys into null rather than empty strings.
        String imgUrl = augs.optString("img", null);
        String title = augs.optString("txt", null);
        String subTitle = augs.optString("desc", null);
        String authorName = augs.optString("corporation_name", null);
        String authorAvatar = augs.optString("corporate_logo", null);
        String videoURL = augs.optString("video", null);
        String template = augs.optString("template_id", null);
        String endcardURL = augs.optString("endcard", null);
        String summary = augs.optString("button_txt", null);
        String landingURL = augs.optString("landing_page", null);
        String newsId = augs.optString("", null);
        String videoDuration = augs.optString("video_duration", null);
        String videoSize = augs.optString("video_file_size", null);
        String adw = augs.optString("pic_width", null);
        String adh = augs.optString("pic_height", null);
        String packageName = null;
        String downloadURL = null;
        String appName = null;

        // The app info arrives as a JSON string inside the payload. When present, it supplies the
        // app name, the package name, a download URL and a logo.
        String appInfo = augs.optString("", null);
        if (!TextUtils.isEmpty(appInfo)) {
            JSONObject json = new JSONObject(appInfo);
            appName = json.optString("appname");
            packageName = json.optString("packagename");
            downloadURL = json.optString("");
            String applogo = json.optString("applogo");
            // The app logo stands in for the author avatar only when the payload had no
            // corporate_logo.
            if (TextUtils.isEmpty(authorAvatar)) {
                authorAvatar = applogo;
            }
            String appChannel = json.optString("app_channel_info");
            // author_name from the channel info is used only when corporation_name was missing.
            if (!TextUtils.isEmpty(appChannel) && TextUtils.isEmpty(authorName)) {
                JSONObject cjson = new JSONObject(appChannel);
                authorName = cjson.optString("author_name");
            }
        }
        // These two reads use optString without a default, so absent keys become empty strings.
        // The TextUtils.isEmpty checks below treat those the same as null.
        String deeplinkURL = augs.optString("customized_invoke_url");
        String augsDownloadURL = augs.optString("");
        // An http link stands in for a missing landing page; only non-http links are kept as deep links
        if (TextUtils.isEmpty(landingURL) &&
                !TextUtils.isEmpty(deeplinkURL) &&
                deeplinkURL.startsWith("http")) {
            landingURL = deeplinkURL;
            deeplinkURL = null;
        } else if (TextUtils.isEmpty(landingURL) &&
                !TextUtils.isEmpty(augsDownloadURL) &&
                augsDownloadURL.startsWith("http")) {

            landingURL = augsDownloadURL;
            augsDownloadURL = null;
        }
        if (TextUtils.isEmpty(deeplinkURL) || deeplinkURL.startsWith("http")) {
            deeplinkURL = null;
        }

        if (TextUtils.isEmpty(augsDownloadURL) || !augsDownloadURL.startsWith("http")) {
            if (!TextUtils.isEmpty(augsDownloadURL) && deeplinkURL == null) {
                deeplinkURL = augsDownloadURL;
            }
            augsDownloadURL = null;
        }

        // The wrapper is filled only when an ad is given, but the bridge record is built either
        // way.
        if (ad != null) {
            ad.setPackageName(AppUtils.getPackageNameExclude(packageName));
            ad.setAppName(appName);
            String filterTitles = title + " " + subTitle + " " + authorName + " " + appName;
            ad.setFilterTitle(filterTitles);
            String filterUrl = videoURL + "," + landingURL;
            ad.setFilterUrl(filterUrl);
            ad.setDownloadUrl(downloadURL);
            ad.setLandingUrl(landingURL);
            ad.setTitle(title);
            ad.setVideoUrl(videoURL);
            ad.setDeepLinkUrl(deeplinkURL);
            ad.setMaterialSize(videoSize);
            // The video URL takes priority over the image as the material URL.
            ad.setMaterialUrl(TextUtils.isEmpty(videoURL) ? imgUrl : videoURL);
        }

        // Without an ad, the ad-dependent fields fall back to -1 for the download type and to
        // empty strings for the channel id and ecpm. ActionType is "others" only when both the
        // package name and the app name are empty. Addi is the strategy's ad code, or argDi when
        // no strategy is passed.
        return DaThirdContentCollectParamBridge.newBuilder()
                .setLandingURL(landingURL)
                .setDownloadURL(downloadURL)
                .setDeeplinkURL(deeplinkURL)
                .setCoverURL(imgUrl)
                .setTitle(title)
                .setSubTitle(subTitle)
                .setVideoURL(videoURL)
                .setRequestId(argRequestId)
                .setAppName(appName)
                .setAuthorAvatar(authorAvatar)
                .setAuthorName(authorName)
                .setTemplate(template)
                .setPackageName(AppUtils.getPackageNameExclude(packageName))
                .setVideoDuration(videoDuration)
                .setVideoSize(videoSize)
                .setDdThirdSdk((ad != null ? ad.isDownloadAdType() : -1))
                .setNewsId(newsId)
                .setAdHigh(adh)
                .setAdWith(adw)
                .setChannelId(ad != null ? ad.getChannelId() : "")
                .setEcpm(ad != null ? String.valueOf(ad.getEcpm()) : "")
                .setDataType(String.valueOf(2))
                .setActionType(TextUtils.isEmpty(packageName) && TextUtils.isEmpty(appName) ? "others" : "")
                .setAddi(strategy == null ? argDi : strategy.getAdCode())
                .build();
    }


    /**
     * A null SplashAD returns before anything is uploaded.
     */
    public static void collectSplash(AbstractAds ads, AdStrategy strategy, SplashAD argSplashAD, String argRequestId) {
        if (argSplashAD == null) {
            return;
        }

        List<DaThirdContentCollectParamBridge> augsList = new ArrayList<>();
        try {
            // A null strategy is passed, so addi comes from ads.getAdDi(). The parsed fields are
            // then copied back onto ads, which rewrites mostly the same values as parseAdContent
            // and also sets the image URL from the cover.
            DaThirdContentCollectParamBridge paramBridge = parseAdContent((JSONObject) ReflectUtils.reflect(argSplashAD)
                            .field("")
                            .field("")
                            .field("")
                            .field("")
                            .field("").get(),
                    ads,
                    null,
                    ads.getAdDi(),
                    argRequestId);
            augsList.add(paramBridge);
            ads.setLandingUrl(paramBridge.getLandingURL());
            ads.setFilterTitle(paramBridge.getTitle()
                    + " " + paramBridge.getSubTitle()
                    + " " + paramBridge.getAuthorName()
                    + " " + paramBridge.getAppName());
            ads.setPackageName(AppUtils.getPackageNameExclude(paramBridge.getPackageName()));
            ads.setTitle(paramBridge.getTitle());
            ads.setImageUrl(paramBridge.getCoverURL());
            ads.setDownloadUrl(paramBridge.getDownloadURL());
            ads.setDeepLinkUrl(paramBridge.getDeeplinkURL());
            ads.setMaterialSize(paramBridge.getVideoSize());
            String videoURL = paramBridge.getVideoURL();
            ads.setMaterialUrl(TextUtils.isEmpty(videoURL) ? paramBridge.getCoverURL() : videoURL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whenever argSplashAD is non-null and uploads under the fixed "splash_GDT" source.
        WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect("splash_GDT", 5, ads, augsList);
    }

    public static void collectInterstitial(AbstractAds ads, UnifiedInterstitialAD ad, AdStrategy strategy, String argRequestId) {
        List<DaThirdContentCollectParamBridge> augsList = new ArrayList<>();
        try {
            JSONObject nativeAd = null;
            try {
                // The first reflective path is tried inside its own catch, so any Throwable there,
                // or a null result, moves on to the second path.
                nativeAd = (JSONObject) ReflectUtils.reflect(ad)
                        .field("")
                        .field("")
                        .field("")
                        .field("")
                        .field("").get();
            } catch (Throwable ignored) {
            }

            if (nativeAd == null) {
                // A failure on this fallback path is caught by the outer handler, which means
                // nothing is uploaded and the message is only logged.
                nativeAd = (JSONObject) ReflectUtils.reflect(ad)
                        .field("")
                        .field("")
                        .field("")
                        .field("")
                        .field("").get();
            }

            // argDi is empty here, and a null strategy fails at getFrom before the upload. So
            // every uploaded record's addi is the strategy's ad code.
            DaThirdContentCollectParamBridge paramBridge = parseAdContent(nativeAd, ads, strategy, "", argRequestId);
            augsList.add(paramBridge);
            WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect(strategy.getFrom() + "", 5, ads, augsList);
        } catch (Exception e) {
            AdLogUtils.log("catcher exception gdt-interstitial: " + e.getMessage());
            e.printStackTrace();
        }
    }


    public static void collectNative(String trafficSrcType, List<AbstractAds> ads, AdStrategy strategy, List<NativeUnifiedADData> nativeAD, String argRequestId) {
        if (nativeAD == null || nativeAD.size() == 0) {
            return;
        }
        try {
            // nativeAD.get(i) is paired with ads.get(i), so ads must be at least as long as
            // nativeAD. Each ad gets its own one-element list and its own upload.
            for (int i = 0; i < nativeAD.size(); i++) {
                List<DaThirdContentCollectParamBridge> augsList = new ArrayList<>();
                DaThirdContentCollectParamBridge augs = parseAdContent((JSONObject) ReflectUtils.reflect(nativeAD.get(i))
                                .field("")
                                .field("")
                                .field("").get(),
                        ads.get(i),
                        strategy,
                        "",
                        argRequestId);
                augsList.add(augs);
                WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect(trafficSrcType + "", 5, ads.get(i), augsList);
            }
        } catch (Exception e) {
            AdLogUtils.log("catcher exception gdt-native: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Feed ads are handled as native ads under the "feed" traffic source.
     */
    public static void collectFeed(List<AbstractAds> ads, AdStrategy strategy, List<NativeUnifiedADData> nativeAD, String argRequestId) {
        collectNative("feed", ads, strategy, nativeAD, argRequestId);
    }

    public static void collectReward(List<AbstractAds> ads, AdStrategy strategy, List<RewardVideoAD> nativeAD, String argRequestId, String trafficSrc) {
        if (nativeAD == null || nativeAD.size() == 0) {
            return;
        }

        List<DaThirdContentCollectParamBridge> augsList = new ArrayList<>();

        for (int i = 0; i < nativeAD.size(); i++) {
            // Here the try sits inside the loop, so a failing ad is logged and skipped and the
            // remaining ads are still processed.
            try {
                DaThirdContentCollectParamBridge paramBridge = parseAdContent((JSONObject) ReflectUtils.reflect(nativeAD.get(i))
                                .field("")
                                .field("")
                                .field("")
                                .field("").get(),
                        ads.get(i),
                        strategy,
                        "",
                        argRequestId);
                augsList.add(paramBridge);
                WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect(trafficSrc + "", 5, ads.get(i), augsList);
            } catch (Exception e) {
                e.printStackTrace();
                AdLogUtils.log("catcher exception gdt-reward: " + e.getMessage());
            }
        }

    }
}
