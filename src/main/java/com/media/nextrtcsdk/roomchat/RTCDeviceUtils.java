/*
 * Static helpers for device names, the OS version, dp/px conversion and screen size.
 * getScreenHeight and getScreenWidth share the static metrics field. The first of them to run
 * stores the Resources DisplayMetrics object there, and later calls read from that stored object.
 */
package com.media.nextrtcsdk.roomchat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.media.nextrtcsdk.common.utils.OsUtil;

public class RTCDeviceUtils {

    /**
     * Starts null and is filled by the first getScreenHeight or getScreenWidth call.
     */
    static DisplayMetrics metrics;

    // Upper-cases the first letter of each whitespace-separated word
    private static String capitalize(String ar_s) {
        if (TextUtils.isEmpty(ar_s)) {
            return ar_s;
        }
        char[] arr = ar_s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            // A non-letter at the start of a word keeps capitalizeNext set, so "3d model" becomes
            // "3D Model" and "samsung galaxy" becomes "Samsung Galaxy".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest integer. At density
        // 2.75, 10dp gives 27.5+0.5=28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive and avoids repeating the manufacturer: "Google" and
        // "Pixel 5" give "Google Pixel 5". In the else branch the model is not capitalized.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getManufacturer() {
        return capitalize(Build.MANUFACTURER);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static DisplayMetrics getRealScreen(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        // From JELLY_BEAN_MR1, getRealMetrics reports the full display including system decoration
        // areas. Older releases fall back to getMetrics.
        if (OsUtil.isAtLeastJB_MR1()) {
            defaultDisplay.getRealMetrics(metrics);
        } else {
            defaultDisplay.getMetrics(metrics);
        }
        return metrics;
    }

    public static int getScreenHeight(Context context) {
        if(metrics == null) {
            metrics = new DisplayMetrics();
            // The new DisplayMetrics above is replaced at once by the Resources object.
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (metrics == null) {
            metrics = new DisplayMetrics();
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics.widthPixels;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.75, 28px gives 10.18+0.5 and truncates to 10.
        return (int) (pxValue / scale + 0.5f);
    }
}
