/*
 * Snapshots device and app identifiers from the app manager's deviceInfo into the gateway
 * parameters sent with the SSE commit request. The values are read once at construction, so later
 * changes to deviceInfo are not reflected in an existing instance.
 */
package com.jaltabex.lxy.ai.agents.api

import androidx.annotation.Keep
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.permission.IGatewayParameters
import com.jaltabex.tk.kernel.jvm.APP_CONFIG

@Keep
class AsSseParameters : IGatewayParameters {
    @Keep
    val channelId: String

    @Keep
    val deviceId: String

    @Keep
    val did: String

    @Keep
    val platform: String

    @Keep
    val versionCode: String

    @Keep
    val imei: String

    @Keep
    val mac: String

    @Keep
    val dhid: String

    @Keep
    val sdid: String

    @Keep
    val oaid: String

    @Keep
    val androidId: String

    @Keep
    val sourceWay: String

    init {
        val deviceInfo = getAppManager().deviceInfo
        channelId = deviceInfo.channelId
        deviceId = deviceInfo.deviceId
        did = deviceInfo.did
        platform = deviceInfo.os
        versionCode = APP_CONFIG.VERCODE.toString()
        // 设备相关信息
        imei = deviceInfo.imei
        mac = deviceInfo.macAdr
        dhid = deviceInfo.wifiDhid
        sdid = deviceInfo.szlmId
        oaid = deviceInfo.oaid
        androidId = deviceInfo.androidId
        // This is a fixed value and is not derived from the current connection.
        sourceWay = "wifi"
    }
}
