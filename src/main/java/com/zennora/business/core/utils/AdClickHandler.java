package com.zennora.business.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.core.bridge.ShellSdkHub;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Helpers around an ad's click and download: which views take clicks, the shown app name and
 * rating, shake support per network, and the attribution posted to the Adx SDK.
 */
public class AdClickHandler {
    public static final String TAG = "AdClickHandler";

    /**
     * Makes the click, creative and close views of a native ad clickable; the network SDK attaches
     * its own listeners to them.
     */
    public static void bindClickViews(ViewGroup container, List<View> clickViews, List<View> closeViews, List<View> creativeViews) {
        if (container == null) {
            return;
        }
        setClickable(clickViews);
        setClickable(creativeViews);
        setClickable(closeViews);
    }

    private static void setClickable(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setClickable(true);
            }
        }
    }

    /**
     * Shake is offered for CSJ (1) and GDT (5) ad codes configured for it, and for the other
     * networks when their platform config allows it.
     */
    public static boolean isShakeSupported(int sdkType, String adCode) {
        if (sdkType == 1) {
            return AdConfigStatic.isInCsjAdCodeSet(adCode);
        }
        if (sdkType == 5) {
            return AdConfigStatic.isInGdtAdCodeSet(adCode);
        }
        return AdConfigStatic.getIsShakeAble(sdkType);
    }

    public static boolean supportsShake(int sdkType, String adCode) {
        return isShakeSupported(sdkType, adCode);
    }

    /**
     * The large image template draws its own content unless the ad shows the network's shake view.
     */
    public static boolean shouldRenderContent(int sdkType, String adCode) {
        return !isShakeSupported(sdkType, adCode);
    }

    /**
     * Star rating shown for a download ad's app, 3.5 to 5.0; fixed per package for the session.
     */
    public static float getAppRating(String packageName) {
        double random = RandomUtils.getCachedRandomDouble(key(packageName));
        // random is 1.00 to 2.59
        return (float) Math.min(5.0, 3.5 + (random - 1.0));
    }

    public static float getAppScore(String packageName) {
        return Math.round(getAppRating(packageName) * 10f) / 10f;
    }

    public static float getRatingScore(String packageName) {
        return getAppScore(packageName);
    }

    private static int key(String packageName) {
        return packageName != null ? packageName.hashCode() : 0;
    }

    /**
     * The name shown for a download ad: the app name, or the package's label when the app is
     * installed and the ad gives no name.
     */
    public static String getDownloadAppName(Context context, IWifiNative wifiNative) {
        if (wifiNative == null) {
            return "";
        }
        String appName = wifiNative.getAppName();
        if (TextUtils.isEmpty(appName) && context != null && !TextUtils.isEmpty(wifiNative.getPackageName())) {
            try {
                android.content.pm.PackageManager pm = context.getPackageManager();
                appName = pm.getApplicationLabel(pm.getApplicationInfo(wifiNative.getPackageName(), 0)).toString();
            } catch (Exception e) {
                appName = "";
            }
        }
        return appName;
    }

    /**
     * The ext-source id reported with collected third-party content: the network's sdk type.
     */
    public static int getEsi(int sdkType) {
        return sdkType;
    }

    /**
     * Marks an ad as served from the cache before it goes into the cache set.
     */
    public static AbstractAds wrapAd(AbstractAds ad) {
        if (ad != null) {
            ad.setCacheAd(true);
        }
        return ad;
    }

    /**
     * Records a click on an ad with a package for attribution (type 1).
     */
    public static void handleClick(Context context, AbstractAds ads, int type) {
        postAttribution(context, ads, type);
    }

    /**
     * Posts the ad's package with the event type (1 click, 2 download start) to the Adx SDK, which
     * attributes later app launches to it.
     */
    public static void postAttribution(Context context, AbstractAds ads, int type) {
        if (ads == null || TextUtils.isEmpty(ads.getPackageName())) {
            return;
        }
        try {
            JSONObject item = new JSONObject();
            item.put("pkg", ads.getPackageName());
            item.put("type", type);
            item.put("sdkType", ads.getSdkType());
            item.put("time", System.currentTimeMillis());
            JSONArray array = new JSONArray();
            array.put(item);
            ISdkManager manager = ShellSdkHub.getInstance().createSdkManager(2);
            if (manager != null) {
                manager.postAttributeRunningApp(array);
            }
        } catch (Exception e) {
            AdLogUtils.log(TAG, "postAttribution error: " + e);
        }
    }
}
