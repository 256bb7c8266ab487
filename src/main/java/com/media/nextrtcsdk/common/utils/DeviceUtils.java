/*
 * Identifies the device and checks network state for the SDK. The brand checks match a lower-case
 * substring against getDeviceName(), which builds its string from android.os.Build fields.
 * checkNetworkConnectedAndWarning combines NetworkUtil's connectivity check with an optional toast
 * outside release builds.
 */
package com.media.nextrtcsdk.common.utils;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.ToastView;
import com.media.nextrtcsdk.roomchat.NetworkUtil;

public class DeviceUtils {

    public static boolean isXiaomi(){
        return getDeviceName().toLowerCase().contains("xiaomi");
    }

    public static boolean isHuawei(){
        return getDeviceName().toLowerCase().contains("huawei");
    }

    public static boolean isSamsung(){
        return getDeviceName().toLowerCase().contains("samsung");
    }

    /**
     * keyword must be non-null. It is lower-cased, so the match ignores case.
     */
    public static boolean isModel(String keyword){
        return getDeviceName().toLowerCase().contains(keyword.toLowerCase());
    }

    public static boolean isRedmi5(){
        return getDeviceName().toLowerCase().contains("redmi 5");
    }

    /**
     * True only when the device name contains qcom and the OS is at least R. The long form of
     * getDeviceName includes Build.HARDWARE, which is one place qcom can come from.
     */
    public static boolean isAtLeastAndroid11_QCom(){
        return getDeviceName().toLowerCase().contains("qcom") && OsUtil.isAtLeastR();
    }

    // Upper-cases the first letter of each whitespace-separated word
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        // The flag stays set across non-letters and is set again after whitespace, so "1abc def"
        // becomes "1Abc Def".
        boolean capitalizeNext = true;
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive. A match returns only the capitalized model, without
        // lower-casing. Otherwise release, manufacturer, model and hardware are joined with dots
        // and the whole string is lower-cased, so capitalize has no effect there. For example,
        // manufacturer "Xiaomi" with model "Redmi 5" gives "<release>.xiaomi.redmi 5.<hardware>".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return (Build.VERSION.RELEASE + "." + capitalize(manufacturer) + "." + model + "." + Build.HARDWARE).toLowerCase();
        }
    }

    public static String getManufacturer(){
        return capitalize(Build.MANUFACTURER);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * Returns false when offline. The toast appears only in non-release builds with a non-zero
     * resid, so passing 0 checks silently.
     */
    public static boolean checkNetworkConnectedAndWarning(int resid) {
        if (!NetworkUtil.checkNetworkConnected()) {
            if (!NRS_RTCParameters.isRelease() && resid != 0) {
                ToastView.makeCenterTextView(NRS_RTCParameters.getAppContext(), resid, Toast.LENGTH_LONG).show();
            }
            return false;
        }

        return true;
    }

}
