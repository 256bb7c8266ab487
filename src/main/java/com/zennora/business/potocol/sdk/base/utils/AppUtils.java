/*
 * Reads package information through PackageManager: icon, label, version, system flag and
 * first-install time for the calling app or a named package. It also filters an ad's package name
 * against the host app's name and checks whether a deep link resolves to any activity. Nearly
 * every method catches failures, such as a package that is not installed, and returns a default
 * instead: null, "", "0.0", 0 or false. The install time is computed once and then served from a
 * static cache.
 */
package com.zennora.business.potocol.sdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.constant.AppConstants;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppUtils {

    public static final String TAG = "AppUtils";
    /**
     * Prefers the drawable from the app's own resources when its icon id is positive, and
     * otherwise lets loadIcon choose. Returns null when the package is not found or loading fails.
     */
    public static Drawable getAppIcon(Context context, String pkgname) {
        Drawable icon = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgname, 0);
            if (info.icon > 0) {
                // 优先从应用资源中获取
                icon = pm.getResourcesForApplication(info).getDrawable(info.icon);
            } else {
                // 从PackageManager中获取
                icon = info.loadIcon(pm);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return icon;
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        if (info == null) {
            return false;
        }
        // True when the FLAG_SYSTEM bit is set in the application flags. A null info is false.
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否安装了appId所对应的App
     *
     * @param context
     * @param packageName 获取AppId一般是包名
     * @return 存在返回true，不存在返回false
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // An absent package makes getApplicationInfo throw NameNotFoundException, which is caught
        // and becomes false.
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Label of the named package, or null when it is not installed or loading fails.
     */
    public static CharSequence getAppName(Context context, String pkgname) {
        CharSequence appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgname, 0);
            appName = info.loadLabel(pm);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * Label of the calling app, converted with String.valueOf. Returns null for a null context or
     * on failure.
     */
    public static String getAppName(Context context){
        String appName = null;
        try {
            if (context == null){return null;}
            PackageItemInfo info = context.getApplicationInfo();
            if (info != null) {
                appName = String.valueOf(info.loadLabel(context.getPackageManager()));
            }
        }catch (Throwable tr){
        }
        return appName;
    }

    /**
     * 是否是系统应用
     */
    public static boolean isSystemApp(Context context, String pkgname) {
        // Looks up the package and delegates to isSystemApp(ApplicationInfo). Lookup failure gives
        // false.
        if (pkgname == null || pkgname.length() == 0) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgname, 0);
            return isSystemApp(info);
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * Resolves the package name through PackageInfo, returning "" if that lookup fails.
     */
    public static String getAppPackageName(Context context) {
        String packageName = "";
        try {
            String localPkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(localPkgName, 0);
            packageName = pi.packageName;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * Falls back to "0.0" only when the lookup throws.
     */
    public static String getAppVersionName(Context context, String pkgName) {
        String versionName = "0.0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            versionName = pi.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Returns the integer versionCode, or 0 if the package cannot be read.
     */
    public static int getAppVersionCode(Context context, String pkgName) {
        int code = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            code = pi.versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * Same as the two-argument form, using the calling app's own package.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "0.0";
        try {
            String localPkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(localPkgName, 0);
            versionName = pi.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Same as the two-argument form, using the calling app's own package.
     */
    public static int getAppVersionCode(Context context) {
        int code = 0;
        try {
            String localPkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(localPkgName, 0);
            code = pi.versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * A null value means the install time has not been computed yet. Once set, it is returned
     * unchanged on every later call.
     */
    public static Long sInstallTime;
    public static long getAppInstallTime(Context context) {
        if (sInstallTime != null) {
            return sInstallTime;
        }
        // The cache is set before the lookup, so a null context or a failed lookup stores 0
        // permanently. For example, a first call with a null context makes every later call return
        // 0, even with a valid context.
        sInstallTime = 0l;
        if (context == null) {
            return sInstallTime;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    // firstInstallTime is in milliseconds since the epoch. It is formatted only
                    // for the debug log.
                    sInstallTime = info.firstInstallTime;
                    if (AdLogUtils.check()) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        AdLogUtils.log("sInstallTime:" + format.format(new Date(sInstallTime)) + " mill:" + sInstallTime);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return sInstallTime;
    }

    /**
     * 获取广告的pkg，与APP自身包名相同时返回空
     */
    public static String getPackageNameExclude(String ads){
        // Returns the ad's package unless it equals the host app's package. For example, with self
        // "a.b", the ad "a.b" gives "" and "c.d" gives "c.d". An empty host package also gives "".
        // An exception while reading it returns the ad package as is.
        String packageName = "";
        try {
            String selfPack = AppConstants.getPackageName();
            if (AdLogUtils.check()) {
                AdLogUtils.log(AppUtils.class.getSimpleName(), "Ad pkgName:" + ads + "  APP pkgName:" + selfPack);
            }
            if (!TextUtils.isEmpty(selfPack) && !TextUtils.equals(ads, selfPack)){
                packageName = ads;
            }
        }catch (Exception e){
            packageName = ads;
        }
        return packageName;
    }

    public static boolean isRightDeepLink(Context mContext, String deepLink) {
        if (TextUtils.isEmpty(deepLink) || mContext == null) {
            return false;
        }
        if (AdLogUtils.check()) {
            AdLogUtils.log("attribute_post", "isRightDeepLink ,deepLink :" + deepLink);
        }
        // Uri.parse runs outside the try block. Only the PackageManager query is guarded.
        Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        PackageManager pm;
        try {
            pm = mContext.getPackageManager();
            if (pm != null) {
                // True only when at least one activity can handle an ACTION_VIEW intent for the
                // link. A null result, no PackageManager or an exception all give false.
                List<ResolveInfo> results = pm.queryIntentActivities(deepLinkIntent, 0);
                if (results == null) {
                    return false;
                }
                return !results.isEmpty();
            }
        } catch (Exception ignored) {
        }
        return false;
    }

}
