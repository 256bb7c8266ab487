/*
 * Factory that turns an express type number plus ad data into a concrete BaseExpressAd template.
 * The type comes either from the caller or from the express_type entry in the params' expand map.
 * createAdByType switches over that type and sometimes hands off to createLivingOrNormalAd or
 * createDrawOrNormalAd. Those two give the ad a real_express_type extra and pick a live-shop or a
 * plain layout. isLivingShopAd is the shared test behind every live-shop choice. Unknown types,
 * missing params or missing ads give null, not an exception.
 */
package com.zennora.business.core.natives.express.templete;

import com.zennora.business.core.natives.express.BaseExpressAd;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  express self render manager
 */
public class SelfRenderExpressManager {

    public static final String TAG = "SelfRenderExpressManager";

    /**
     * create union combo express main ad
     */
    public static BaseExpressAd createUnionAd(INativeParams nativeParams,
                                              List<IWifiNative> wifiNativeList) {
        BaseExpressAd baseExpressAd = null;
        // Needs params, an expand map and at least one ad; otherwise null is returned after
        // logging.
        if (nativeParams == null || nativeParams.getExpandParam() == null
                || wifiNativeList == null || wifiNativeList.isEmpty()) {
            AdLogUtils.log(TAG, "getNativeExpressAdByType union error, ad is empty");
            return baseExpressAd;
        }
        int expressType = 0;
        // Only an Integer value is used. A missing or differently typed express_type leaves 0,
        // which matches no case, so null is returned.
        Object expressTypeObj = nativeParams.getExpandParam().get("express_type");
        if (expressTypeObj instanceof Integer) {
            expressType = (int) expressTypeObj;
        }
        AdLogUtils.log(TAG, "render union View, expressType:" + expressType);
        switch (expressType) {
            case 18:
                // The raw ArrayList cast means the list passed in must really be an ArrayList, or
                // a ClassCastException is thrown.
                baseExpressAd = new UnionExpressOneTemplate(nativeParams, (ArrayList) wifiNativeList);
                break;
            case 19:
                baseExpressAd = new UnionExpressTwoTemplate(nativeParams, (ArrayList) wifiNativeList);
                break;
            case 20:
                baseExpressAd = new GridExpressAd(nativeParams, (ArrayList) wifiNativeList);
                break;
        }

        return baseExpressAd;
    }

    /**
     * create shop living or small express main ad
     */
    public static BaseExpressAd createLivingOrNormalAd(INativeParams nativeParams,
                                                       IWifiNative wifiNative) {
        if (nativeParams == null || wifiNative == null) {
            return null;
        }

        BaseExpressAd baseExpressAd;
        // The ad gets a new extra-info map holding real_express_type 6, which records the layout
        // family chosen by this path.
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("real_express_type", 6);
        wifiNative.setExtraInfo(extraInfo);
        // Scene membership comes from static config, and the live-shop layout is chosen only if
        // isLivingShopAd also passes.
        boolean isShopAdScene = AdConfigStatic.isInShopLivingSceneSet(wifiNative.getAdSceneId());
        if (AdLogUtils.check()) {
            AdLogUtils.log("expressType", "Ad Title:" + wifiNative.getTitle() + "isShopAd: " + isShopAdScene);
        }

        if (isLivingShopAd(isShopAdScene, wifiNative)) {
            baseExpressAd = new NativeExpressShopLivingView(nativeParams, wifiNative);
        } else {
            baseExpressAd = new NativeExpressSmallView(nativeParams, wifiNative);
        }

        return baseExpressAd;
    }

    /**
     * create shop living or small style B express main ad
     */
    public static BaseExpressAd createDrawOrNormalAd(INativeParams nativeParams,
                                                     IWifiNative wifiNative) {
        if (nativeParams == null || wifiNative == null) {
            return null;
        }

        BaseExpressAd baseExpressAd;
        HashMap<String, Object> extraInfo = new HashMap<>();
        // Same pattern as the type 6 path but for the style B family, tagging real_express_type
        // 25.
        extraInfo.put("real_express_type", 25);
        wifiNative.setExtraInfo(extraInfo);
        boolean isShopAdScene = AdConfigStatic.isInShopLivingSceneSet(wifiNative.getAdSceneId());
        if (AdLogUtils.check()) {
            AdLogUtils.log("expressType", "Ad Title:" + wifiNative.getTitle() + "isShopAd: " + isShopAdScene);
        }

        if (isLivingShopAd(isShopAdScene, wifiNative)) {
            baseExpressAd = new NativeExpressShopLivingStyleBView(nativeParams, wifiNative);
        } else {
            baseExpressAd = new SmallStyleBTemplate(nativeParams, wifiNative);
        }

        return baseExpressAd;
    }

    /**
     * create native express main ad
     */
    public static BaseExpressAd createNativeAd(INativeParams nativeParams, IWifiNative wifiNative) {
        // -1000 is negative, so createAdByType reads the type from the expand map instead.
        return createAdByType(nativeParams, -1000, wifiNative);
    }


    /**
     * create express main ad
     */
    public static BaseExpressAd createAdByType(INativeParams nativeParams,
                                               int passExpressType,
                                               IWifiNative wifiNative) {
        BaseExpressAd baseExpressAd = null;
        if (nativeParams == null || nativeParams.getExpandParam() == null || wifiNative == null) {
            return null;
        }
        // A non-negative passExpressType is used as given. A negative one is replaced by an
        // Integer express_type from the map, or stays negative so that no case matches.
        int expressType = passExpressType;
        int movieStyle = 0;
        try {
            if (passExpressType < 0) {
                Object obj = nativeParams.getExpandParam().get("express_type");
                if (obj instanceof Integer) {
                    expressType = (int) obj;
                }
            }
            // movie_style is always read. Any Throwable while reading either entry is printed and
            // the values read so far are kept.
            Object styleObj = nativeParams.getExpandParam().get("movie_style");
            if (styleObj instanceof Integer) {
                movieStyle = (int) styleObj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Movie override: movie_style 1 with SDK type 2 and an is_movie extra of Boolean true
        // forces type 12. For example, a passed type 5 then becomes a MovieExpressAd.
        if (movieStyle == 1
                && wifiNative.getSdkType() == 2) {
            Object movieObj = wifiNative.getExtra("is_movie");
            if (movieObj instanceof Boolean && (boolean) movieObj) {
                expressType = 12;
            }
        }

        if (AdLogUtils.check()) {
            AdLogUtils.log("expressType", wifiNative.getAdSceneId() + " Ad Title:" + wifiNative.getTitle()
                    + " expressType: " + expressType + " passExpressType: " + passExpressType);
        }

        switch (expressType) {
            // Types 1 to 4 share one small-image template, which receives the exact type to choose
            // its layout.
            case 1:
            case 2:
            case 3:
            case 4:
                baseExpressAd = new SmallImageExpressAd(expressType, nativeParams, wifiNative);
                break;
            case 5:
                baseExpressAd = new LargeImageExpressAd(expressType, nativeParams, wifiNative);
                break;
            case 6:
                // Type 6 goes through the live-shop or small-view choice.
                baseExpressAd = createLivingOrNormalAd(nativeParams, wifiNative);
                break;
            case 7:
                // Type 7 picks the live-room large template for live shop ads and the plain large
                // template otherwise.
                boolean isShopAdScene7 = AdConfigStatic.isInShopLivingSceneSet(wifiNative.getAdSceneId());
                if (AdLogUtils.check()) {
                    AdLogUtils.log("expressType", "Ad Title:" + wifiNative.getTitle() + "isShopAd: " + isShopAdScene7);
                }

                if (isLivingShopAd(isShopAdScene7, wifiNative)) {
                    baseExpressAd = new LivingRoomLargeTemplate(nativeParams, wifiNative);
                } else {
                    baseExpressAd = new LargeExpressTemplate(nativeParams, wifiNative);
                }

                break;
            case 8:
                baseExpressAd = new DownloadButtonExpressAd(nativeParams, wifiNative);
                break;
            case 9:
                baseExpressAd = new DrawExpressAd(nativeParams, wifiNative);
                break;
            case 10:
                baseExpressAd = new DrawExpressTemplate(nativeParams, wifiNative);
                break;
            case 11:
                // Type 11 picks the live-room connect template for live shop ads and the
                // full-screen template otherwise.
                boolean isShopAdScene11 = AdConfigStatic.isInShopLivingSceneSet(wifiNative.getAdSceneId());
                if (AdLogUtils.check()) {
                    AdLogUtils.log("expressType", "Ad Title:" + wifiNative.getTitle() + "isShopAd: " + isShopAdScene11);
                }

                if (isLivingShopAd(isShopAdScene11, wifiNative)) {
                    baseExpressAd = new LivingRoomConnectTemplate(nativeParams, wifiNative);
                } else {
                    baseExpressAd = new FullScreenExpressTemplate(nativeParams, wifiNative);
                }
                break;
            case 12:
                baseExpressAd = new MovieExpressAd(nativeParams, wifiNative);
                break;
            case 13:
            case 14:
                boolean isShopAdScene13 = AdConfigStatic.isInShopLivingSceneSet(wifiNative.getAdSceneId());
                if (AdLogUtils.check()) {
                    AdLogUtils.log("expressType", "Ad Title:" + wifiNative.getTitle() + "isShopAd: " + isShopAdScene13);
                }

                // Both 13 and 14 can give the draw template, but only 13 may become the live-room
                // ad. For example, a live shop ad with type 14 still gets ExpressDrawTemplate.
                if (expressType == 13
                        && isLivingShopAd(isShopAdScene13, wifiNative)) {
                    baseExpressAd = new LivingRoomExpressAd(nativeParams, wifiNative);
                } else {
                    baseExpressAd = new ExpressDrawTemplate(nativeParams, wifiNative);
                }
                break;
            case 15:
                baseExpressAd = new CloseSmallNativeExpressAd(nativeParams, wifiNative);
                break;
            case 16:
                baseExpressAd = new SmallVideoWhiteTemplate(nativeParams, wifiNative);
                break;
            case 17:
                baseExpressAd = new SmallVideoBlackTemplate(nativeParams, wifiNative);
                break;
            case 21:
                baseExpressAd = new BlurLargeExpressTemplate(nativeParams, wifiNative);
                break;
            case 22:
                // Type 22 uses the switchable template when config allows it for this SDK and
                // interaction type. Otherwise it falls back to the type 6 path.
                if (AdConfigStatic.isSupportExpressChange(wifiNative.getSdkType(), wifiNative.getInteractionType())) {
                    baseExpressAd = new ExpressTemplateView(nativeParams, wifiNative);
                } else {
                    baseExpressAd = createLivingOrNormalAd(nativeParams, wifiNative);
                }
                break;
            case 23:
                baseExpressAd = new SelfRenderSmallConnectExpressAd(nativeParams, wifiNative);
                break;
            case 24:
                if (AdConfigStatic.isSupportExpressChange(wifiNative.getSdkType(), wifiNative.getInteractionType())) {
                    // Before the style B template is built, the ad gets an extra-info map with
                    // express_type 24. The fallback path sets real_express_type 25 instead.
                    HashMap<String, Object> extraInfo = new HashMap<>();
                    extraInfo.put("express_type", 24);
                    wifiNative.setExtraInfo(extraInfo);
                    baseExpressAd = new ExpressTemplateStyleBView(nativeParams, wifiNative);
                } else {
                    baseExpressAd = createDrawOrNormalAd(nativeParams, wifiNative);
                }
                break;
            case 25:
                // Type 25 always takes the style B live-shop or small path.
                baseExpressAd = createDrawOrNormalAd(nativeParams, wifiNative);
                break;
        }

        return baseExpressAd;
    }

    /**
     * check if living shop ad
     */
    public static boolean isLivingShopAd(boolean isShopAdScene, IWifiNative wifiNative) {
        // A null ad is never treated as a live shop ad.
        if (wifiNative == null) {
            return false;
        }

        // All four checks must pass: the ad is in a shop scene, has SDK type 1, reports itself as
        // living, and has living-room data.
        return isShopAdScene && wifiNative != null
                && wifiNative.getSdkType() == 1
                && wifiNative.isLivingAD() && wifiNative.getAdLivingRoom() != null;
    }
}
