package com.media.nextrtcsdk.roomchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.media.nextrtcsdk.common.NRS_RTCParameters;

/**
 * Connectivity check for the SDK, on the SDK's application context.
 */
public class NetworkUtil {

    /**
     * Answer of a network check that may ask the user: go on with the call, or stop.
     */
    /**
     * Kind of the active connection.
     */
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_OTHER,
        NETWORK_NO
    }

    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkType() {
        Context context = NRS_RTCParameters.getAppContext();
        if (context == null) {
            return NetworkType.NETWORK_NO;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NETWORK_NO;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.NETWORK_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.NETWORK_MOBILE;
            }
            return NetworkType.NETWORK_OTHER;
        } catch (Exception e) {
            return NetworkType.NETWORK_NO;
        }
    }

    public interface OnCheckResult {
        void onContinue();

        void onStop();
    }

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

    /**
     * True when the active network is Wi-Fi.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        Context context = NRS_RTCParameters.getAppContext();
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On Wi-Fi the call goes on at once; on a mobile network the user is told the call uses mobile
     * data and chooses to go on or stop.
     */
    public static void checkWifiAndWarning(Activity activity, final OnCheckResult result) {
        if (isWifiConnected()) {
            result.onContinue();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("当前为非Wi-Fi网络，通话将消耗手机流量，是否继续？")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    result.onStop();
                })
                .setPositiveButton("继续", (dialog, which) -> {
                    dialog.dismiss();
                    result.onContinue();
                })
                .show();
    }

    /**
     * With a connection the call goes on at once; without one the user is told to check the
     * network and the call stops.
     */
    public static void checkNetworkConnectedAndWaring(Activity activity, final OnCheckResult result) {
        if (checkNetworkConnected()) {
            result.onContinue();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("网络不可用，请检查网络设置")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    result.onStop();
                })
                .show();
    }
}
