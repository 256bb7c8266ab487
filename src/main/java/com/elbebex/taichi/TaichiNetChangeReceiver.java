/*
 * Listens for connectivity-change broadcasts. When a Wi-Fi or mobile data network becomes
 * connected and available, it logs the event and asks ConfigManager3 to check for and request
 * configuration. Any other state is logged as a disconnect.
 */
package com.elbebex.taichi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.ConfigManager3;
import unnamed.TcLogger;

public class TaichiNetChangeReceiver extends BroadcastReceiver {

    /**
     * Returns a label for the mobile and Wi-Fi types and an empty string for any other type, so
     * log lines for other types carry only the suffix.
     */
    public final String getNetworkTypeName(int networkType) {
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            return "数据网络";
        } else if (networkType == ConnectivityManager.TYPE_WIFI) {
            return "WIFI网络";
        }
        return "";
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Broadcasts without the network-info extra are ignored.
            if (networkInfo == null) {
                return;
            }

            NetworkInfo.State state = networkInfo.getState();
            // Only a connected and available Wi-Fi or mobile network triggers the config check. A
            // connected network of any other type does nothing, and every state that is not both
            // connected and available falls to the disconnect log.
            if (NetworkInfo.State.CONNECTED == state && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TcLogger.debug(getNetworkTypeName(networkInfo.getType()) + "连上");

                    // 连接上就进行更新配置数据检查
                    ConfigManager3.getInstance(context).checkAndRequestConfig(false);
                }
            } else {
                TcLogger.debug(getNetworkTypeName(networkInfo.getType()) + "断开");
            }
        }
	}
}
