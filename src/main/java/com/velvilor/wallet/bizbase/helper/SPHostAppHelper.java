package com.velvilor.wallet.bizbase.helper;

import android.text.TextUtils;

import com.velvilor.wallet.bizbase.other.SPHostAppInfoHelper;

/**
 * Which host app the wallet runs in, by the app id given at init.
 */
public class SPHostAppHelper {
    private static final String PREFIX_LX = "LX";
    private static final String PREFIX_ZX = "ZX";
    private static final String APP_WIFI_MASTER = "WIFI_MASTER";
    private static final String APP_WIFI_FAST = "WIFI_FAST";

    private static String appId() {
        String appId = SPHostAppInfoHelper.getAppId();
        return appId == null ? "" : appId;
    }

    public static boolean isLX() {
        return appId().startsWith(PREFIX_LX);
    }

    public static boolean isLxOrZx() {
        String appId = appId();
        return appId.startsWith(PREFIX_LX) || appId.startsWith(PREFIX_ZX);
    }

    public static boolean isWiFiMaster() {
        return TextUtils.equals(APP_WIFI_MASTER, appId());
    }

    public static boolean isWiFiFast() {
        return TextUtils.equals(APP_WIFI_FAST, appId());
    }
}
