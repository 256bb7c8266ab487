/*
 * Reports Wi-Fi signal strength as a level from 0 to 4. It returns 0 when Wi-Fi is not connected
 * or when any step throws, and isWifiConnected decides the connected case.
 */
package com.media.nextrtcsdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * wifi信号获取
 *
 */
public class WifiUtils {
    public static int getCurrentNetworkRssi() {
        int rssi = 0;
        try {
            // 获取当前Wifi信号等级
            WifiManager wifiManager = (WifiManager) NRS_RTCParameters.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (WifiUtils.isWifiConnected(NRS_RTCParameters.getAppContext().getApplicationContext())) {
                // calculateSignalLevel with 5 buckets maps the raw RSSI in dBm to a level from 0
                // to 4.
                rssi = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rssi;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);                                                                //获取wifi连接状态
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // False both when the system has no Wi-Fi network entry and when that network is
        // disconnected.
        return wifiInfo != null && wifiInfo.isConnected();
    }
}
