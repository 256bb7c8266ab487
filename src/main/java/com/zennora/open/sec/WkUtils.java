package com.zennora.open.sec;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.zennora.openapi.common.permission.PermissionUtils;

public final class WkUtils {
    /**
     * Returns the SIM serial, or "" when there is no service, no permission or no serial. Returns
     * "-999" on SecurityException and "-998" on any other exception.
     */
    public static String getSimNo(Context context) {
        String simNo = "-998";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && PermissionUtils.checkReadPhoneStatePermissionGranted(context))
                simNo = tm.getSimSerialNumber();
            else
                simNo = null;
        } catch (SecurityException ignore) {
            simNo = "-999";
        } catch (Exception ignore) {
        }
        return simNo == null ? "" : simNo;
    }

    /**
     * The context argument is not used.
     */
    public static String getAndroidId(Context context) {
        String androidId = com.jaltabex.lxy.core.Global.getAppManager().getDeviceInfo().getAndroidId();
        return androidId;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int version = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionCode;

        } catch (Exception ignore) {
        }
        return version;
    }

    /**
     * Returns "0.0" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String version = "0.0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;

        } catch (Exception ignore) {
        }
        return version;
    }
}
