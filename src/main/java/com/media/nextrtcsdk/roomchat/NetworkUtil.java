package com.media.nextrtcsdk.roomchat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.media.nextrtcsdk.common.NRS_RTCParameters;

/**
 * Connectivity check for the SDK, on the SDK's application context.
 */
public class NetworkUtil {

    /**
     * True when there is an active, connected network; false without one or without a context.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkNetworkConnected() {
        Context context = NRS_RTCParameters.getAppContext();
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
