/*
 * Typed shortcuts to system services from an Activity. Each getter casts with as?, so it yields
 * null instead of throwing when the service is absent or of another type.
 */
package com.jaltabex.tk.kernel.core

import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.view.inputmethod.InputMethodManager

inline val android.app.Activity.activityManager: ActivityManager?
    get() {
        return getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    }

inline val android.app.Activity.clipboardManager: ClipboardManager?
    get() {
        return getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    }

inline val android.app.Activity.inputManager: InputMethodManager?
    get() {
        return getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

inline val android.app.Activity.locationManager: LocationManager?
    get() {
        return getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }

inline val android.app.Activity.sensorManager: SensorManager?
    get() {
        return getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }

inline val android.app.Activity.telephonyManager: TelephonyManager?
    get() {
        return getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager;
    }

@Suppress("DEPRECATION")
val android.app.Activity.wifiInfo: WifiInfo?
    get() {
        // Reads Wi-Fi state from the sticky network broadcast via the Application.wifiInfo
        // extension on getAppShared().application, not from WifiManager.
        return getAppShared().application.wifiInfo
    }

inline val android.app.Activity.wifiManager: WifiManager?
    get() {
        // Uses the application context, because getting WifiManager from an activity context can
        // leak that activity on older Android versions.
        return applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager;
    }
