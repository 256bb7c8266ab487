/*
 * Reads the last Wi-Fi network-state broadcast to get current connection info.
 */
package com.jaltabex.tk.kernel.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.IntentFilter
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

/**
 * 获取 Wifi 信息
 */
@get:SuppressLint("UnsafeProtectedBroadcastReceiver")
val Application.wifiInfo: WifiInfo?
    get() {
        // A null receiver registers nothing and just returns the sticky intent, or null if none
        // has been broadcast yet.
        val intent = this.registerReceiver(
            null,
            IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        );
        if (intent != null) {
            return intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
        };
        return null;
    }
