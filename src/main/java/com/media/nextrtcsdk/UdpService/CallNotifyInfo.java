/*
 * Translates the device's carrier and network level into the integer codes named by the constants
 * below. The carrier lookup reads the SIM operator string from TelephonyManager and matches it
 * against fixed code lists, while the network mapping converts NetworkUtil level values. Both fall
 * back to an OTHER code rather than failing.
 */
package com.media.nextrtcsdk.UdpService;

import android.content.Context;
import android.telephony.TelephonyManager;
import com.media.nextrtcsdk.common.NetworkUtil;

public class CallNotifyInfo {
    public static final int CALL_NOTIFY_ISP_CMCC = 2;
    public static final int CALL_NOTIFY_ISP_OTHER = 4;
    public static final int CALL_NOTIFY_ISP_TELCOMM = 1;
    public static final int CALL_NOTIFY_ISP_UNICOMM = 3;
    public static final int CALL_NOTIFY_NET_2G = 1;
    public static final int CALL_NOTIFY_NET_3G = 2;
    public static final int CALL_NOTIFY_NET_4G = 3;
    public static final int CALL_NOTIFY_NET_5G = 4;
    public static final int CALL_NOTIFY_NET_OTHER = 6;
    public static final int CALL_NOTIFY_NET_WIFI = 5;

    public static int convertIspToNativeCode(Context context) {
        // A null context, a missing service, a null operator string, an unlisted code or an
        // exception from the lookup all yield CALL_NOTIFY_ISP_OTHER. Callers therefore always get
        // one of the four carrier codes.
        if (context == null) {
            return CALL_NOTIFY_ISP_OTHER;
        }
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return CALL_NOTIFY_ISP_OTHER;
            }
            String code = tm.getSimOperator();
            if (code != null) {
                switch (code) {
                    case "46000":
                    case "46002":
                    case "46007":
                    case "46008":
                        return CALL_NOTIFY_ISP_CMCC;
                    case "46003":
                    case "46005":
                    case "46011":
                        return CALL_NOTIFY_ISP_TELCOMM;
                    case "46001":
                    case "46006":
                    case "46009":
                        return CALL_NOTIFY_ISP_UNICOMM;
                    default:
                        return CALL_NOTIFY_ISP_OTHER;
                }
            }
            return CALL_NOTIFY_ISP_OTHER;
        } catch (Exception e) {
            e.printStackTrace();
            return CALL_NOTIFY_ISP_OTHER;
        }
    }

    public static int convertNetworkTypeToNativeCode(int networkType) {
        // Only the 2G, 3G, 4G and Wi-Fi levels are translated, and any other level maps to
        // CALL_NOTIFY_NET_OTHER. As a result this method never returns CALL_NOTIFY_NET_5G.
        switch (networkType) {
            case NetworkUtil.LEVEL_2G:
                return CALL_NOTIFY_NET_2G;
            case NetworkUtil.LEVEL_3G:
                return CALL_NOTIFY_NET_3G;
            case NetworkUtil.LEVEL_4G:
                return CALL_NOTIFY_NET_4G;
            case NetworkUtil.LEVEL_WIFI:
                return CALL_NOTIFY_NET_WIFI;
            default:
                return CALL_NOTIFY_NET_OTHER;
        }
    }

}
