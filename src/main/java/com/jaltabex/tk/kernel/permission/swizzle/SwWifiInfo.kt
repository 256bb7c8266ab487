/*
 * Intercepts WifiInfo's BSSID, MAC address and SSID getters and routes each through the shared
 * call gate under the DEVICE module, with ACCESS_WIFI_STATE required. Each getter pairs its own
 * BarrierCacheValue with a CallCache object. Its sys reads the real WifiInfo, its ret returns the
 * cached string unchanged, and its denied supplies a fixed placeholder from the top-level
 * constants. The calls pass their arguments by position rather than by name.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.Manifest
import android.net.wifi.WifiInfo
import androidx.annotation.RequiresPermission
import androidx.annotation.VisibleForTesting
import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.core.PermissionsRequired
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache

@SwizzleClass(
    value = WifiInfo::class,
    category = "barrier"
)
object SwWifiInfo : ASwizzle() {
    /**
     * There is one cache value per getter, keyed by its BARRIER_API entry. All three pass true as
     * the second constructor argument, while the SkipSerial caches in SwWifiManager pass false.
     */
    private var _macAddress = BarrierCacheValue<String>(
        BARRIER_API.WifiInfo_getMacAddress, true
    )

    private var _ssid = BarrierCacheValue<String>(
        BARRIER_API.WifiInfo_getSSID, true
    )

    private var _bssid = BarrierCacheValue<String>(
        BARRIER_API.WifiInfo_getBSSID, true
    )

    @SwizzleMethod("getBSSID")
    fun getBSSID(mgr: WifiInfo): String? {
        // The arguments are by position: module, permission, cache value, log message, then null
        // for the parameter before the callbacks. getMacAddress and getSSID use the same order.
        return call<String, String>(
            BARRIER_MODULE.DEVICE,
            PermissionsRequired(Manifest.permission.ACCESS_WIFI_STATE),
            _bssid, "WifiInfo.getBSSID", null,
            object : CallCache<String, String> {
                override fun ret(cv: String?): String? {
                    return cv
                }

                // A denied BSSID gets the same placeholder as a denied MAC address rather than
                // null, so callers still receive a well-formed string.
                override fun denied(): String? {
                    return DEFAULT_MAC_ADDRESS
                }

                @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
                override fun sys(): String? {
                    // The real WifiInfo is read only inside sys, never in ret or denied, and this
                    // holds for all three getters.
                    return mgr.bssid
                }

            }
        )
    }

    @SwizzleMethod("getMacAddress")
    fun getMacAddress(mgr: WifiInfo): String? {
        return call<String, String>(
            BARRIER_MODULE.DEVICE,
            PermissionsRequired(Manifest.permission.ACCESS_WIFI_STATE),
            _macAddress,
            "WifiInfo.getMacAddress",
            null,
            object : CallCache<String, String> {
                override fun ret(cv: String?): String? {
                    return cv
                }

                // denied and sys mirror getBSSID exactly; only the cache value, the message and
                // the platform getter differ.
                override fun denied(): String? {
                    return DEFAULT_MAC_ADDRESS
                }

                @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
                override fun sys(): String? {
                    return mgr.macAddress
                }
            }
        )
    }

    @SwizzleMethod("getSSID")
    fun getSSID(mgr: WifiInfo): String? {
        return call<String, String>(
            BARRIER_MODULE.DEVICE,
            PermissionsRequired(Manifest.permission.ACCESS_WIFI_STATE),
            _ssid, "WifiInfo.getSSID", null,
            object : CallCache<String, String> {
                override fun ret(cv: String?): String? {
                    return cv
                }

                // A denied SSID returns WIFISSID_NONE, which matches the string the platform
                // itself reports for an unknown SSID.
                override fun denied(): String? {
                    return WIFISSID_NONE
                }

                @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
                override fun sys(): String? {
                    return mgr.ssid
                }

            }
        )
    }

}

/**
 * This is the shared placeholder returned by the denied callbacks of both getBSSID and
 * getMacAddress.
 */
@VisibleForTesting
internal val DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00"

/**
 * 缺ACCESS_WIFI_STATE权限
 */
@VisibleForTesting
internal val WIFISSID_NONE = "<unknown ssid>"
