package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jaltabex.lxy.core.Global;

/**
 * Network state from ConnectivityManager and WifiManager. Methods without a context use the
 * application. Any failure to read the state counts as no network / unknown.
 */
public final class NetworkUtil2 {

    /** networkType(): Wi-Fi. */
    public static final int TYPE_WIFI = 10;
    /** networkType(): no network. */
    public static final int TYPE_NONE = 0;
    /** networkType(): a mobile network of unknown generation. */
    public static final int TYPE_MOBILE_UNKNOWN = 1;

    private NetworkUtil2() {
    }

    private static Context app() {
        return Global.getAppShared().getApplication();
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(app());
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * TYPE_WIFI (10) for Wi-Fi; 2, 3, 4 or 5 for a 2G, 3G, 4G or 5G mobile network;
     * TYPE_MOBILE_UNKNOWN for another mobile network; TYPE_NONE without a network.
     */
    public static int networkType() {
        NetworkInfo info = activeInfo(app());
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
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
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return TYPE_MOBILE_UNKNOWN;
        }
    }

    /**
     * networkType() as text: "wifi", "2g" to "5g", "mobile" or "none".
     */
    public static String getNetworkType() {
        int type = networkType();
        switch (type) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_NONE:
                return "none";
            case TYPE_MOBILE_UNKNOWN:
                return "mobile";
            default:
                return type + "g";
        }
    }

    /**
     * A rough speed class: 0 without a network, 1 for 2G or an unknown mobile network, 2 for
     * 3G, 3 for 4G, 4 for 5G or Wi-Fi.
     */
    public static int getNetworkLevel() {
        int type = networkType();
        switch (type) {
            case TYPE_NONE:
                return 0;
            case TYPE_WIFI:
            case 5:
                return 4;
            case 4:
                return 3;
            case 3:
                return 2;
            default:
                return 1;
        }
    }

    @SuppressLint("MissingPermission")
    private static WifiInfo wifiInfo() {
        try {
            WifiManager wm = (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The connected Wi-Fi's SSID as the system gives it (often in double quotes); null when not
     * on Wi-Fi or unreadable.
     */
    public static String getSsid() {
        if (networkType() != TYPE_WIFI) {
            return null;
        }
        WifiInfo info = wifiInfo();
        return info == null ? null : info.getSSID();
    }

    public static String getWifiSsid() {
        return getSsid();
    }

    public static String getBssid() {
        if (networkType() != TYPE_WIFI) {
            return null;
        }
        WifiInfo info = wifiInfo();
        return info == null ? null : info.getBSSID();
    }

    /**
     * The device's own IPv4 address on the current network (VolleyHelper.getLocalAddress), ""
     * when there is none.
     */
    public static String getClientIp() {
        return VolleyHelper.getLocalAddress(app());
    }
}
