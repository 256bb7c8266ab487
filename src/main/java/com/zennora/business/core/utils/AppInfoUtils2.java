package com.zennora.business.core.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.zennora.business.core.TCoreApp;

/**
 * Device values the core reads itself when the host gives no privacy config. Each returns "" when
 * the value cannot be read.
 */
public class AppInfoUtils2 {

    public static String getAndroidId() {
        Context context = TCoreApp.sContext;
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEI is not readable by ordinary apps on current Android versions.
     */
    public static String getImei() {
        return "";
    }

    public static String getMac() {
        try {
            String mac = MacAddressUtils.getMacAddress();
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static WifiInfo wifiInfo() {
        Context context = TCoreApp.sContext;
        if (context == null) {
            return null;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm != null ? wm.getConnectionInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSsid() {
        WifiInfo info = wifiInfo();
        String ssid = info != null ? info.getSSID() : null;
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    public static String getBssid() {
        WifiInfo info = wifiInfo();
        String bssid = info != null ? info.getBSSID() : null;
        return bssid != null ? bssid : "";
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static android.content.pm.ApplicationInfo appInfo(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return appInfo(context, packageName) != null;
    }

    /**
     * The label of an installed app; "" when it is not installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        android.content.pm.ApplicationInfo info = appInfo(context, packageName);
        if (info == null) {
            return "";
        }
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label != null ? label.toString() : "";
    }

    public static String getAppName(Context context, String packageName) {
        return getAppLabel(context, packageName);
    }

    /**
     * The icon of an installed app; null when it is not installed.
     */
    public static android.graphics.drawable.Drawable getAppIconDrawable(Context context, String packageName) {
        android.content.pm.ApplicationInfo info = appInfo(context, packageName);
        return info != null ? context.getPackageManager().getApplicationIcon(info) : null;
    }
}
