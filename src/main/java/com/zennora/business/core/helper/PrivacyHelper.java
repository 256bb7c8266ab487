/*
 * Answers privacy checks and supplies device identifiers through the privacy config registered
 * with ShellSdkHub, looked up on each call. Without a config there are three kinds of defaults.
 * Every permission check and isPersonalAdOpen return true. The Android ID, BSSID, IMEI, MAC and
 * SSID come straight from AppInfoUtils2, and the model comes from Build.MODEL. The map provider
 * and OAID return an empty string, and the package list, location, scan results and intent query
 * return null, so callers must check for null.
 */
package com.zennora.business.core.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.zennora.business.core.bridge.ShellSdkHub;
import com.zennora.business.core.utils.AppInfoUtils2;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.api.shell.privacy.WfLocation;

import java.util.List;

public class PrivacyHelper {

    /**
     * A missing config counts as permission granted; the other can* checks follow the same rule.
     */
    public static boolean canReadInstalledPackages() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return true;
        }
        return privacyConfig.canReadInstalledPackages();
    }

    public static boolean canUseLocation() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return true;
        }
        return privacyConfig.canUseLocation();
    }

    public static boolean canUsePhoneState() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return true;
        }
        return privacyConfig.canUsePhoneState();
    }

    public static boolean canUseWifiState() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return true;
        }
        return privacyConfig.canUseWifiState();
    }

    public static boolean canUseWriteExternal() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return true;
        }
        return privacyConfig.canUseWriteExternal();
    }

    /**
     * With a config the value comes only from it, with no fallback to AppInfoUtils2 even if the
     * config returns empty.
     */
    public static String getAndroidId() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return AppInfoUtils2.getAndroidId();
        }
        return privacyConfig.getAndroidId();
    }

    public static String getBssId() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return AppInfoUtils2.getBssid();
        }
        return privacyConfig.getBssID();
    }

    public static String getDeviceModel() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            // Build.MODEL is a platform constant that needs no permission.
            return Build.MODEL;
        }
        return privacyConfig.getDeviceModel();
    }

    public static String getImei() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return AppInfoUtils2.getImei();
        }
        return privacyConfig.getImei();
    }

    /**
     * Returns null, not an empty list, when there is no config, so callers must check before
     * iterating.
     */
    public static List<PackageInfo> getInstalledPackages() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return null;
        }
        return privacyConfig.getInstalledPackages();
    }

    /**
     * No location is read from the system here; without a config the result is null.
     */
    public static WfLocation getLocation() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return null;
        }
        return privacyConfig.getLocation();
    }

    public static String getMac() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return AppInfoUtils2.getMac();
        }
        return privacyConfig.getMac();
    }

    /**
     * An empty string, rather than null, when there is no config.
     */
    public static String getMapProvider() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return "";
        }
        return privacyConfig.getMapProvider();
    }

    public static String getOaid() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return "";
        }
        return privacyConfig.getOaid();
    }

    /**
     * Without a config no Wi-Fi scan is read and the result is null.
     */
    public static List<ScanResult> getScanResults() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return null;
        }
        return privacyConfig.getScanResult();
    }

    public static String getSsid() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return AppInfoUtils2.getSsid();
        }
        return privacyConfig.getSsID();
    }

    /**
     * Defaults to true, like the permission checks.
     */
    public static boolean isPersonalAdOpen() {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return true;
        }
        return privacyConfig.isPersonalAdOpen();
    }

    /**
     * context, intent and flags are forwarded unchanged. Without a config no PackageManager query
     * runs here, and null is returned.
     */
    public static List<ResolveInfo> queryIntentActivities(Context context, Intent intent, int flags) {
        IPrivacyConfig privacyConfig = ShellSdkHub.getInstance().getPrivacyConfig();
        if(privacyConfig==null) {
            return null;
        }
        return privacyConfig.queryIntentActivities(context, intent, flags);
    }
}
