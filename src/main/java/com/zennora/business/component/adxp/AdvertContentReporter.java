/*
 * Reads an ad's metadata from the IWfAdvert extras, copies its link fields and CPM-filter flag
 * onto the AbstractAds object, and reports everything as a third-party content-collection event.
 * reportAdvertContent reads each extra through the three typed getters below. Those getters give
 * "" or false when a key is missing or holds another type, so the values they return are never
 * null. The ad and strategy arguments may each be null; the fields that depend on them then get
 * placeholders: "" for size, channel, request id and code, "null" for ecpm, and -1 for the
 * download type.
 */
package com.zennora.business.component.adxp;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.catcher.DaThirdContentCollectParamBridge;
import com.zennora.business.potocol.sdk.base.catcher.WkFeedCdsTrafficBridge;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;
import com.zm.adxsdk.protocol.api.interfaces.IWfAdvert;

public class AdvertContentReporter {
    /**
     * Only a null advert stops the report; a null ad or strategy still produces a report with
     * placeholder fields.
     */
    public static void reportAdvertContent(IWfAdvert advert, AbstractAds ad, AdStrategy strategy) {
        if (advert == null) {
            return;
        }
        String title = getStringExtra(advert, "title");
        String subTitle = getStringExtra(advert, "description");
        String coverUrl = getStringExtra(advert, "image_url");
        // Size and duration count only when stored as Integer, so a Long or String value is
        // reported as "".
        String videoSize = getIntExtraAsString(advert, "video_size");
        String videoUrl = getStringExtra(advert, "video_url");
        String videoDuration = getIntExtraAsString(advert, "video_duration");
        String appName = getStringExtra(advert, "app_name");
        String authorName = getStringExtra(advert, "developer_name");
        String authorAvatar = getStringExtra(advert, "app_icon");
        String landingUrl = getStringExtra(advert, "landing_url");
        String deepLinkUrl = getStringExtra(advert, "deeplink_url");
        String downloadUrl = getStringExtra(advert, "download_url");
        String marketUrl = getStringExtra(advert, "market_url");
        String templateId = getStringExtra(advert, "template_id");
        String appPackage = getStringExtra(advert, "app_package");
        String ideaId = getStringExtra(advert, "ideaId");
        String unitId = getStringExtra(advert, "unitId");
        String userId = getStringExtra(advert, "userId");
        // A missing or non-Boolean flag reads as false.
        boolean disableCpmFilter = getBooleanExtra(advert, "disableCpmFilter");

        //各种链接
        if (ad != null) {
            // These setters run even when the extras were missing, so any earlier URLs on ad are
            // replaced with "".
            ad.setDeepLinkUrl(deepLinkUrl);
            ad.setLandingUrl(landingUrl);
            ad.setMarketUrl(marketUrl);
            ad.setDownloadUrl(downloadUrl);
            ad.setVideoUrl(videoUrl);
            ad.setDisableCpmFilter(disableCpmFilter);
        }

        // The data type is fixed at "2", the same value passed as the second argument of the
        // collect call at the end of the method.
        DaThirdContentCollectParamBridge daThirdContentCollectParamBridge = DaThirdContentCollectParamBridge.newBuilder()
                .setTitle(title)
                .setSubTitle(subTitle)
                .setCoverURL(coverUrl)
                .setAdHigh(ad != null ? String.valueOf(ad.getHeight()) : "")
                .setAdWith(ad != null ? String.valueOf(ad.getWidth()) : "")
                .setVideoURL(videoUrl)
                .setVideoSize(videoSize)
                .setVideoDuration(videoDuration)
                .setAppName(appName)
                .setPackageName(AppUtils.getPackageNameExclude(appPackage))
                .setAuthorName(authorName)
                .setAuthorAvatar(authorAvatar)
                .setLandingURL(landingUrl)
                .setDownloadURL(downloadUrl)
                .setMarketURL(marketUrl)
                .setDeeplinkURL(deepLinkUrl)
                .setTemplate(templateId)
                .setRequestId(strategy == null ? "" : strategy.getCRequestId())
                .setChannelId(ad == null ? "" : ad.getChannelId())
                .setDataType(String.valueOf(2))
                .setEcpm(ad != null ? String.valueOf(ad.getEcpm()) : "null")
                .setDdThirdSdk((ad != null ? ad.isDownloadAdType() : -1))
                .setAddi(strategy != null ? strategy.getAdCode() : "")
                .setIdeaId(ideaId)
                .setUnitId(unitId)
                .setUserId(userId)
                .build();

        // The source name is the strategy's "from" value with "Adx" appended; for example, "feed"
        // gives "feedAdx", and with no strategy it is just "Adx".
        WkFeedCdsTrafficBridge.getInstance().daThirdContentCollect(strategy != null ? strategy.getFrom() + "Adx" : "Adx", 2, ad, daThirdContentCollectParamBridge);
    }

    /**
     * For example, an extra of Integer 15 gives "15", while 15L or "15" gives "".
     */
    public static String getIntExtraAsString(IWfAdvert advert, String key) {
        String result = "";
        Object extra = advert.getExtra(key);
        if (extra instanceof Integer) {
            result = String.valueOf(extra);
        }
        return result;
    }

    /**
     * A stored String is returned as is, including an empty one; any other type, such as Integer,
     * gives "".
     */
    public static String getStringExtra(IWfAdvert advert, String key) {
        String result = "";
        Object extra = advert.getExtra(key);
        if (extra instanceof String) {
            result = (String) extra;
        }
        return result;
    }

    /**
     * Both a missing key and a non-Boolean value give false, so the two cases cannot be told
     * apart.
     */
    public static boolean getBooleanExtra(IWfAdvert advert, String key) {
        boolean result = false;
        Object extra = advert.getExtra(key);
        if (extra instanceof Boolean) {
            result = ((Boolean) extra).booleanValue();
        }
        return result;
    }
}
