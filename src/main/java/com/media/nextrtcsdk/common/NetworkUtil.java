package com.media.nextrtcsdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network level reported to the call-notify server: 10 for Wi-Fi, 2, 3 or 4 for a 2G, 3G or
 * 4G mobile network, 5 for 5G and 0 when there is no connection or it cannot be told
 * (CallNotifyInfo.convertNetworkTypeToNativeCode turns these into the server's codes).
 */
public class NetworkUtil {

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_2G = 2;
    public static final int LEVEL_3G = 3;
    public static final int LEVEL_4G = 4;
    public static final int LEVEL_5G = 5;
    public static final int LEVEL_WIFI = 10;

    @SuppressWarnings("deprecation")
    public static int getNetworkTypeLevel() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return LEVEL_NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return LEVEL_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return LEVEL_WIFI;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return LEVEL_NONE;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return LEVEL_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return LEVEL_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return LEVEL_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return LEVEL_5G;
                default:
                    return LEVEL_NONE;
            }
        } catch (Exception e) {
            return LEVEL_NONE;
        }
    }
}
