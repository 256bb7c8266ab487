/*
 * Listens for connectivity broadcasts and sends a platform CGI report tagged 7:net-connected
 * whenever a Wi-Fi or mobile network becomes connected and available.
 */
package com.zennora.business.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennora.business.potocol.sdk.base.utils.CGIReportUtil;

/**
 * 联网成功后触发上报
 */
public class AdNetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Events without network info, disconnected states and unavailable networks are
            // ignored; other network types, such as Ethernet, are filtered just below.
            if (netInfo != null && NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    CGIReportUtil.reportPlatformCGI(context,"7:net-connected");
                }
            }
        }

    }


}
