package com.jaltabex.lxy.monitor.utils

import com.jaltabex.lxy.core.appManager

/**
 * Public parameters the event reporter attaches to every event: read at report time, so they
 * follow login, logout and privacy consent.
 */
class MdaPubParams {

    fun getUid(): String = if (appManager.user.logined) appManager.user.current.info.uid.raw else ""

    fun getDeviceId(): String = appManager.deviceInfo.deviceId

    fun getAndroidId(): String = if (appManager.deviceInfo.isPrivacyAgreed) appManager.deviceInfo.androidId else ""

    fun getOaid(): String = if (appManager.deviceInfo.isPrivacyAgreed) appManager.deviceInfo.oaid else ""

    fun getChannelId(): String = appManager.deviceInfo.channelId

    fun getAppVersion(): String = appManager.deviceInfo.clientVersionCode

    fun getTraceId(): String = appManager.monitor.dailyActive.traceId

    fun toMap(): Map<String, String> = mapOf(
        "uid" to getUid(),
        "deviceId" to getDeviceId(),
        "androidId" to getAndroidId(),
        "oaid" to getOaid(),
        "channelId" to getChannelId(),
        "appVersion" to getAppVersion(),
        "traceId" to getTraceId()
    )
}
