/*
 * Intercepts three WifiManager queries (configured networks, DHCP info and scan results) and sends
 * each through the shared call gate under the NETWORK module. Each sys callback wraps the live
 * system object in a fresh SkipSerial before it reaches the cache, and ret unwraps it again.
 * denied returns an empty list or DEFAULT_DHCPINFO instead of null. Configured networks and DHCP
 * info require ACCESS_WIFI_STATE, while scan results accept either location permission.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.Manifest
import android.net.DhcpInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import androidx.annotation.RequiresPermission
import androidx.annotation.VisibleForTesting
import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.core.PermissionsRequired
import com.jaltabex.tk.kernel.jvm.SkipSerial
import com.jaltabex.tk.kernel.jvm.anyOf
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache

@SwizzleClass(
    value = WifiManager::class,
    category = "barrier"
)
object SwWifiManager : ASwizzle() {
    /**
     * These caches hold SkipSerial wrappers around platform objects rather than the objects
     * themselves. All three pass false as the second argument, unlike the string caches in
     * SwWifiInfo.
     */
    private val _scanResults = BarrierCacheValue<SkipSerial<List<ScanResult>>>(
        BARRIER_API.WifiManager_getScanResults, false
    )
    private val _dhcpInfo = BarrierCacheValue<SkipSerial<DhcpInfo>>(
        BARRIER_API.WifiManager_getDhcpInfo, false
    )
    private val _configuredNetworks = BarrierCacheValue<SkipSerial<List<WifiConfiguration>>>(
        BARRIER_API.WifiManager_getConfiguredNetworks, false
    )

    // getConfiguredNetworks
    @SwizzleMethod("getConfiguredNetworks")
    fun getConfiguredNetworks(mgr: WifiManager): List<WifiConfiguration>? {
        return call<SkipSerial<List<WifiConfiguration>>, List<WifiConfiguration>>(
            module = BARRIER_MODULE.NETWORK,
            permission = PermissionsRequired(Manifest.permission.ACCESS_WIFI_STATE),
            cacheValue = _configuredNetworks,
            msg = "WifiManager.getConfiguredNetworks",
            cache = object : CallCache<SkipSerial<List<WifiConfiguration>>, List<WifiConfiguration>> {
                // Denial yields an empty list, not null, so a caller iterating the result on this
                // path needs no null check.
                override fun denied(): List<WifiConfiguration>? {
                    return emptyList()
                }

                override fun ret(cv: SkipSerial<List<WifiConfiguration>>?): List<WifiConfiguration>? {
                    // A null wrapper gives null through the safe call; otherwise the wrapped list
                    // is returned as stored.
                    return cv?.value
                }

                @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
                override fun sys(): SkipSerial<List<WifiConfiguration>>? {
                    // A new wrapper is created on each sys call, so two cache fills never share a
                    // SkipSerial instance; getDhcpInfo and getScanResults build theirs the same
                    // way.
                    val ret = SkipSerial<List<WifiConfiguration>>()
                    ret.value = mgr.configuredNetworks
                    return ret
                }

            }
        )
    }

    // getDhcpInfo
    @SwizzleMethod("getDhcpInfo")
    fun getDhcpInfo(mgr: WifiManager): DhcpInfo? {
        return call<SkipSerial<DhcpInfo>, DhcpInfo>(
            module = BARRIER_MODULE.NETWORK,
            permission = PermissionsRequired(Manifest.permission.ACCESS_WIFI_STATE),
            cacheValue = _dhcpInfo,
            msg = "WifiManager.getDhcpInfo",
            cache = object : CallCache<SkipSerial<DhcpInfo>, DhcpInfo> {
                // A denied DHCP lookup returns DEFAULT_DHCPINFO, a single shared instance whose
                // fields are all 0, instead of null.
                override fun denied(): DhcpInfo? {
                    return DEFAULT_DHCPINFO
                }

                override fun ret(cv: SkipSerial<DhcpInfo>?): DhcpInfo? {
                    // ret unwraps the cached wrapper in the same way as getConfiguredNetworks,
                    // returning null when no wrapper is given.
                    return cv?.value
                }

                @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
                override fun sys(): SkipSerial<DhcpInfo>? {
                    val ret = SkipSerial<DhcpInfo>()
                    ret.value = mgr.dhcpInfo
                    return ret
                }

            }
        )
    }

    // getScanResults
    @SwizzleMethod("getScanResults")
    fun getScanResults(mgr: WifiManager): List<ScanResult>? {
        // Unlike the other two queries, this permission is met by either coarse or fine location
        // through anyOf. The RequiresPermission on sys below repeats the same either-or set.
        return call<SkipSerial<List<ScanResult>>, List<ScanResult>>(
            module = BARRIER_MODULE.NETWORK,
            permission =
            PermissionsRequired(
                anyOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ),
            cacheValue = _scanResults,
            msg = "WifiManager.getScanResults",
            cache = object : CallCache<SkipSerial<List<ScanResult>>, List<ScanResult>> {
                override fun denied(): List<ScanResult>? {
                    // The empty list on denial has the same shape as a successful scan that found
                    // no networks.
                    return emptyList()
                }

                override fun ret(cv: SkipSerial<List<ScanResult>>?): List<ScanResult>? {
                    return cv?.value
                }

                @RequiresPermission(
                    anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION]
                )
                override fun sys(): SkipSerial<List<ScanResult>>? {
                    val ret = SkipSerial<List<ScanResult>>()
                    ret.value = mgr.scanResults
                    return ret
                }

            }
        )
    }

}

/**
 * This one instance serves every denied getDhcpInfo call, with every address field and the lease
 * duration set explicitly to 0. DhcpInfo fields are public and mutable, so a change made by one
 * caller is seen by later denied calls.
 */
@VisibleForTesting
internal val DEFAULT_DHCPINFO = DhcpInfo().apply {
    ipAddress = 0
    gateway = 0
    netmask = 0
    dns1 = 0
    dns2 = 0
    serverAddress = 0
    leaseDuration = 0
}
