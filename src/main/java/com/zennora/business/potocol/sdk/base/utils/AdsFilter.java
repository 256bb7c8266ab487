/*
 * Checks one ad against shared block lists and a set of shown IDs, and stores and looks up ad
 * floor prices. checkAd runs four checks in a fixed order (package name, title words, URL hosts,
 * shown ID). The first hit returns its block code and leaves the matched term in filterWord. The
 * lists, the shown-ID set and both price tables are static, so every instance reads the same data.
 * They must be filled before checks or lookups mean anything. Floor prices resolve from the
 * per-ad-scene JSON config first and fall back to the per-scene integer table.
 */
package com.zennora.business.potocol.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class AdsFilter {

    /**
     * Codes returned by checkAd. 0 is returned both for a null ad and for an ad that passes every
     * check.
     */
    public static final int BLOCK_TYPE_ADS_NULL = 0;
    public static final int BLOCK_TYPE_PKG = 1;
    public static final int BLOCK_TYPE_TITLE = 2;
    public static final int BLOCK_TYPE_URL = 3;
    public static final int BLOCK_TYPE_CSJ_REQUEST_ID = 4;
    public static final int BLOCK_TYPE_BUDGET = 5;
    public static final int BLOCK_TYPE_SENSITIVE_LIB=5;
    /**
     * Shared block lists. A null list skips its check. mPkgList is matched against the lowercased
     * package name, so only lowercase entries can match.
     */
    public static List<String> mPkgList;
    public static List<String> mWords;
    public static List<String> mHosts;

    /**
     * Term matched by the last checkAd call. After an ad passes all checks it holds the empty
     * string returned by the shown-ID step. After a null ad it keeps whatever the previous call
     * left.
     */
    public String filterWord;
    public static boolean isBlock = false;
    /**
     * Holds unique show IDs. This class only tests membership in it.
     */
    public static CopyOnWriteArraySet mCsjShowIds = new CopyOnWriteArraySet();

    /**
     * Keyed by scene string, read by getFloorPrice(String) and used as the last fallback for
     * per-ad lookups.
     */
    public static HashMap<String,Integer> mFloorPrice = new HashMap() ;  //底价
    /**
     * saveNewFloorPrice replaces the whole map by reference rather than merging entries into it.
     */
    public static Map<String,JSONObject> mNewFloorPrice = new HashMap<>();//新底价 key:adSceneId value:{csjFloorPrice:0, gdtFloorPrice:0, dspFloorPrice:{}}

    public String mRequestId;
    public String mOriginalRequestId;
    public int mSdkType;
    public int mFromOuter;
    public String mChannelId;
    public String mParamScene;
    public AbstractAds mAds;

    public String mTaichiValue;
    public String mScene;

    public boolean mIsInited = false;
    public int mCheckMaxNum = 1;
    public int mCurrentNum = 0;

    /**
     * The context is not stored. taichiValue and scene are only written to checkAd's log line.
     */
    public AdsFilter(Context context, String taichiValue, String scene) {
        mScene = scene;
        mTaichiValue = taichiValue;
    }

    public AdsFilter(String scene) {
        mScene = scene;
    }

    /**
     * @param context
     * @param ad      ，排查广告  1：adLevel 2：adCode 3:filterTitle 4:filterUrl 5:packageName
     *                return int, 排查结果 0：成功，1:包名，2：标题，3 :url域名，4：CSJ广告已展示
     */
    public int checkAd(Context context, AbstractAds ad) {

        // A null ad returns before logging and does not touch filterWord.
        if (ad == null) {
            return BLOCK_TYPE_ADS_NULL;
        }

        if (AdLogUtils.check()) {
            AdLogUtils.log(AdsFilter.class.getSimpleName(), "1: adLevel=" + ad.getAdSrc() + " 2:adCode=" + ad.getAdDi() + " 3:filterTitle=" + ad.getFilterTitle() + " 4:filterUrl=" + ad.getFilterUrl() + " 5:packageName=" + ad.getPackageName() + " 6:mTaichiValue=" + mTaichiValue + " 7：mScene=" +mScene);
        }
        // Exact match of the lowercased package name. For example, "Com.Foo" is blocked by the
        // entry "com.foo", and filterWord becomes "Com.Foo".
        filterWord = isEquals(ad.getPackageName(), mPkgList);
        if (AdLogUtils.check()) {AdLogUtils.log(AdsFilter.class.getSimpleName(),"mPkgList: " + filterWord);}
        if (!TextUtils.isEmpty(filterWord)) {
            return BLOCK_TYPE_PKG;//被屏蔽了
        }

        // Case-sensitive substring match. For the title "Big Sale" with mWords ["sale", "Sale"],
        // the returned word is "Sale".
        filterWord = isContains(ad.getFilterTitle(), mWords);
        if (AdLogUtils.check()) {AdLogUtils.log(AdsFilter.class.getSimpleName(),"mWords: " + filterWord);}
        if (!TextUtils.isEmpty(filterWord)) {
            return BLOCK_TYPE_TITLE;//被屏蔽了
        }

        // Blocks when any list entry appears anywhere in the URL string, not only in its host
        // part.
        filterWord = isContains(ad.getFilterUrl(), mHosts);
        if (AdLogUtils.check()) {AdLogUtils.log(AdsFilter.class.getSimpleName(),"mHosts: " + filterWord);}
        if (!TextUtils.isEmpty(filterWord)) {
            return BLOCK_TYPE_URL;//被屏蔽了
        }

        // Runs only after the three list checks pass. A non-empty result means the ad's show ID
        // was already recorded.
        filterWord = getAdSdkRequestIdFromCsjShowIDSet(ad);
        if (AdLogUtils.check()) {AdLogUtils.log(AdsFilter.class.getSimpleName(), TextUtils.isEmpty(filterWord) ? "实时召回的CSJ广告未展示" : "实时召回的CSJ广告已经展示，CsjShowId: " + filterWord);}
        if (!TextUtils.isEmpty(filterWord)) {
            return 4;
        }

        return 0;
    }

    public String getFilterWord() {
        return filterWord;
    }

    /**
     * Static, so callers can use it without an instance. It returns the ad's SDK request ID, not
     * the show ID, on a match. An ad with an empty request ID therefore yields "" and is treated
     * as not shown.
     */
    public static String getAdSdkRequestIdFromCsjShowIDSet(AbstractAds ad) {
        if (ad == null) {
            return "";
        }
        String csjRequestId = ad.getSdkRequestId();
        if (AdLogUtils.check()) {
            AdLogUtils.log(AdsFilter.class.getSimpleName(), "checkFilterByCsjCRequestID addi: "+ad.getAdDi()+ "checkFilterByCsjCRequestID: " + csjRequestId);
        }
        // CSJ ads of slot type 2 or 5 that were already shown
        if (ad.getSdkType() == 1 && (ad.getAdSlotType() == 2 || ad.getAdSlotType() == 5)) {
            // Membership is tested with getUniqueShowId, while the value returned is
            // getSdkRequestId.
            if (mCsjShowIds.contains(ad.getUniqueShowId())) {
                return csjRequestId;
            }
        }
        return "";
    }

    public void setAds(AbstractAds ads) {
        mAds = ads;
    }

    public void setParams(String requestId, String originalRequestId, int sdkType, int fromOuter, String channelId, String scene) {
        mRequestId = requestId;
        mOriginalRequestId = originalRequestId;
        mSdkType = sdkType;
        mFromOuter = fromOuter;
        mChannelId = channelId;
        mParamScene = scene;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    /**
     * subList(0, size) covers the whole list. Only the source is lowercased, and the original
     * source is returned on a match. An empty list or empty source returns null.
     */
    private String isEquals(String source, List<String> args) {
        if (TextUtils.isEmpty(source) || args == null) {
            return null;
        }
        int size = args.size();
        if (size > 0) {
            List<String> listCopy = args.subList(0, size);
            if (listCopy.contains(source.toLowerCase())) {
                return source;
            }
        }
        return null;
    }

    /**
     * Scans in list order and returns the first entry contained in source. Empty entries are
     * skipped because "" is contained in every string.
     */
    private String isContains(String source, List<String> args) {
        if (TextUtils.isEmpty(source) || args == null) {
            return null;
        }
        int size = args.size();
        for (int i = 0; i < size; ++i) {
            String e = args.get(i);
            if (!TextUtils.isEmpty(e) && source.contains(e)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Overwrites any earlier price for the same scene.
     */
    public static void saveFloorPrice(String scene,int floorPrice){
        AdLogUtils.log("FloorPrice","saveFloorPrice from:"+scene+"floorPrice:"+floorPrice);
        mFloorPrice.put(scene,floorPrice);
    }

    public static int getFloorPrice(String scene){
        AdLogUtils.log("FloorPrice","getFloorPrice from:"+scene+"floorPrice:"+mFloorPrice.get(scene));
        // A scene without a stored price yields 0.
        return mFloorPrice.containsKey(scene)?mFloorPrice.get(scene):0;
    }

    /**
     * Passing null is tolerated, because getFloorPrice(AbstractAds) null-checks the map and falls
     * back to the scene table.
     */
    public static void saveNewFloorPrice(Map<String,JSONObject> floorPriceConfig){
        mNewFloorPrice = floorPriceConfig;
    }

    /**
     * Resolution order: a DSP-specific price for sdkType 2, then the key for the SDK type, then
     * the scene table. With sdkType 2, dsp "d1" and config
     * {"dspFloorPrice":{"d1":30},"adxFloorPrice":20}, the result is 30. Without "d1" it is 20.
     * With no entry for the ad scene ID, the result is mFloorPrice[getFrom()] or 0.
     */
    public static int getFloorPrice(AbstractAds ad) {
        if (ad == null) {
            return 0;
        }
        String adSceneId = ad.getAdSceneId();
        String scene = ad.getFrom();
        String adxDspId = ad.getAdxDspId();
        int sdkType = ad.getSdkType();
        if (AdLogUtils.check()) {
            AdLogUtils.log("getAdsFloorPrice","adSenseId:"+adSceneId+" from:"+scene+" sdkType:"+sdkType + " dspId:" + adxDspId);
        }
        if (!TextUtils.isEmpty(adSceneId) && mNewFloorPrice != null && mNewFloorPrice.containsKey(adSceneId)) {
            JSONObject sceneFloorPriceConfig = mNewFloorPrice.get(adSceneId);
            if (AdLogUtils.check()) {
                AdLogUtils.log("getAdsFloorPrice","match newFloorPriceConfig:"+sceneFloorPriceConfig);
            }

            if (sceneFloorPriceConfig != null){
                if (sdkType == 2 && !TextUtils.isEmpty(adxDspId)) {
                    JSONObject dspFloorPrice = sceneFloorPriceConfig.optJSONObject("dspFloorPrice");
                    if (dspFloorPrice != null && dspFloorPrice.has(adxDspId)) {
                        // optInt yields 0 when the value is not numeric.
                        int price = dspFloorPrice.optInt(adxDspId);
                        if (AdLogUtils.check()) {
                            AdLogUtils.log("getAdsFloorPrice","return dsp "+adxDspId+" floorPrice:"+price);
                        }
                        return price;
                    }
                }
                // Unknown SDK types map to "". That key is tried like any other and, if absent,
                // leads to the scene fallback.
                String key = getFloorPriceKeyBySdkType(sdkType);
                if (sceneFloorPriceConfig.has(key)) {
                    int price = sceneFloorPriceConfig.optInt(key);
                    AdLogUtils.log("getAdsFloorPrice","return "+key+":"+price);
                    return price;
                }
            }
        }
        int floorPrice = getFloorPrice(scene);
        if (AdLogUtils.check()) {
            AdLogUtils.log("getAdsFloorPrice","no match newFloorPriceConfig return sense floorPrice:" + floorPrice);
        }
        return floorPrice;
    }

    /**
     * Maps SDK type codes 1, 2, 5 and 7 to their JSON price key names. Any other code gets "".
     */
    public static String getFloorPriceKeyBySdkType(int sdkType) {
        switch (sdkType) {
            case 2:
                return "adxFloorPrice";
            case 5:
                return "gdtFloorPrice";
            case 7:
                return "bdFloorPrice";
            case 1:
                return "csjFloorPrice";
            default:
                return "";
        }
    }
}
