/*
 * Builds the parameter object for the secure gateway. ta and td come from ISecGatewayParameters
 * and are left null for callers to set. Every other field is read from appManager.deviceInfo or
 * APP_CONFIG once, when the instance is constructed. @Keep stops code shrinking from removing or
 * renaming the class and its fields.
 */
package com.jaltabex.lxy.network.apisix

import androidx.annotation.Keep
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.ISecGatewayParameters
import com.jaltabex.tk.kernel.jvm.APP_CONFIG

@Keep
class AsParameters: ISecGatewayParameters {
    @Keep
    override var ta: String?=null

    @Keep
    override var td: String?=null

    @Keep
    val channelId = appManager.deviceInfo.channelId

    @Keep
    val deviceId = appManager.deviceInfo.deviceId

    @Keep
    val did = appManager.deviceInfo.did

    @Keep
    val platform = appManager.deviceInfo.os

    @Keep
    val versionCode = APP_CONFIG.VERCODE.toString()

    @Keep
    val imei = appManager.deviceInfo.imei

    @Keep
    val mac = appManager.deviceInfo.macAdr

    @Keep
    val dhid = appManager.deviceInfo.wifiDhid

    @Keep
    val sdid = appManager.deviceInfo.szlmId

    @Keep
    val oaid = appManager.deviceInfo.oaid

    @Keep
    val androidId = appManager.deviceInfo.androidId

    /**
     * A constant, not read from the device.
     */
    @Keep
    val sourceWay = "wifi"
}
