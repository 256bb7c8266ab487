/*
 * Reads the device IMEI through the Android telephony service, but only when READ_PHONE_STATE is
 * granted, and always returns a string, never null; the other lookups here return fixed values
 * (empty string, -1 or null).
 */
package com.sdk.plus.utils;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sdk.plus.config.CoreRuntimeInfo;
import com.sdk.plus.log.WusLog;

public class SimCardUtils {

    /**
     * 获取IMEI号
     *
     */
    public static String getDeviceId() {
        // Empty string is the fallback result when permission is missing, the IMEI is null or
        // empty, or anything throws.
        String deviceId = "";
        try {
            if (WusUtils.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
                // Needs CoreRuntimeInfo.context set beforehand; if it is null, the exception is
                // caught and "" returned.
                TelephonyManager tm = (TelephonyManager)
                        CoreRuntimeInfo.context.getSystemService(Context.TELEPHONY_SERVICE);
                // Null and empty IMEIs both leave deviceId as "".
                if (!TextUtils.isEmpty(tm.getDeviceId())) {
                    deviceId = tm.getDeviceId();
                }
            }
        } catch (Throwable t) {
            // Catching Throwable also absorbs SecurityException and errors, so callers never see a
            // failure.
            WusLog.e(t);
        }
        return deviceId;
    }

    public static String getDeviceId(int slotId) {
        return "";
    }

    public static String getSimOperator(Context context) {
        return "";
    }

    public static String getSimOperator(int simState) {
        return "";
    }

    public static String getSubscriberId() {
        return "";
    }

    public static String getSubscriberId(int simId) {
        return "";
    }

    public static int getSubId(int simId) {
        return -1;
    }

    private static Class[] getMethodParamTypes(String methodName) throws ClassNotFoundException {
        return null;
    }

    private static Object getPhoneInfo(int simId, String methodName) {
        return null;
    }
}
