/*
 * Supplies the ad SDK with privacy switches and device data. Five of the six permission checks
 * return false; only external-storage write asks appManager.permission. Identifiers come from
 * appManager.deviceInfo, and network values come from NetworkUtil2, with null turned into an empty
 * string. The lists it returns are always new and empty, and the numeric codes are fixed.
 */
package com.jaltabex.lxy.adkit.init

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.wifi.ScanResult

import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig
import com.zennora.business.potocol.api.shell.privacy.WfLocation
import com.jaltabex.lxy.adkit.config.PersonalizedSettingManager
import com.jaltabex.lxy.core.appManager

import unnamed.NetworkUtil2

class AdPrivacyConfig : IPrivacyConfig {

    /**
     * 是否能使用定位权限
     */
    override fun canUseLocation(): Boolean = false

    /**
     * Asks appManager.location for its last known location with argument 0L. It copies only
     * latitude and longitude into a new WfLocation, and a null location yields null. This getter
     * does not consult canUseLocation.
     */
    override fun getLocation(): WfLocation? {
        val location = appManager.location.getLastLocation(0L)
        return location?.let {
            WfLocation().apply {
                latitude = it.latitude
                longitude = it.longitude
            }
        }
    }

    override fun getMapProvider(): String = ""

    /**
     * 是否能读取外部存储卡权限
     */
    override fun canUseWriteExternal(): Boolean =
        appManager.permission.hasSelfPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * 是否能读取WifiState权限
     */
    override fun canUseWifiState(): Boolean = false

    /**
     * 是否能获取手机数据信息权限
     */
    override fun canUsePhoneState(): Boolean = false

    /**
     * 是否能获取读取已安装权限包权限
     */
    override fun canReadInstalledPackages(): Boolean = false

    /**
     * NetworkUtil2 may return null here. The elvis operator turns that into an empty string, and
     * the SSID and BSSID getters below do the same.
     */
    override fun getClientIp(): String = NetworkUtil2.getClientIp() ?: ""

    override fun getSsID(): String = NetworkUtil2.getSsid() ?: ""

    override fun getBssID(): String = NetworkUtil2.getBssid() ?: ""

    /**
     * Scan results, installed packages and intent queries all answer with a freshly created empty
     * list.
     */
    override fun getScanResult(): List<ScanResult> =
        ArrayList()

    /**
     * Carrier, network type, device type and geo type are fixed at 1, whatever the device state.
     */
    override fun getCarrier(): Int = 1

    override fun getNetworkType(): Int = 1

    override fun getDeviceType(): Int = 1

    override fun getDeviceModel(): String = appManager.deviceInfo.deviceModel

    override fun getGeoType(): Int = 1

    override fun getInstalledPackages(): List<PackageInfo> = ArrayList()

    override fun canUseMacAddress(): Boolean = false

    /**
     * The MAC, IMEI, OAID and Android ID are read from appManager.deviceInfo on each call, while
     * getImei1 and getImei2 return empty strings.
     */
    override fun getMac(): String = appManager.deviceInfo.macAdr

    override fun getImei1(): String = ""

    override fun getImei2(): String = ""

    override fun getImei(): String = appManager.deviceInfo.imei

    override fun getOaid(): String = appManager.deviceInfo.oaid

    override fun getAndroidId(): String = appManager.deviceInfo.androidId

    override fun queryIntentActivities(
        context: Context?,
        intent: Intent?,
        flags: Int
    ): List<ResolveInfo> = ArrayList()

    /**
     * Personalized ads follow PersonalizedSettingManager.isAdSwitchOn, read each time the SDK
     * asks.
     */
    override fun isPersonalAdOpen(): Boolean = PersonalizedSettingManager.isAdSwitchOn
}
