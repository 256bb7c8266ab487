/*
 * Manager contract that exposes read-only device, network, app-build and distribution-channel
 * identifiers. It also exposes yes/no checks for privacy consent, emulator, tablet and specific
 * channels. Every identifier is non-null, and the install and update times are Longs.
 */
package com.jaltabex.lxy.device

import com.jaltabex.lxy.core.IManager

interface IDeviceInfoManager : IManager {
    val imsi: String
    val imei: String
    val did: String
    val os: String
    val firmware: String
    val wifiDhid: String
    val macAdr: String
    val androidId: String
    val networkType: String
    val providersName: String
    val wifiSsid: String
    val deviceModel: String
    /**
     * ROM details sit in a separate IDeviceRom object, which also provides the vendor
     * permission-screen lookup.
     */
    val rom: IDeviceRom
    val deviceManufacturer: String
    val firstInstallTime: Long
    val lastUpdateTime: Long
    val clientVersionCode: String
    val clientVersionDesc: String
    val appId: String
    val channelId: String
    val origChannelId: String
    val deviceId: String
    val apkHash: String
    val webUserAgent: String
    val pushOs: String
    val packageInfo: String
    val osVersion: String
    val isPrivacyAgreed: Boolean
    val isSimulator: Boolean
    val isHWChannel: Boolean
    val isDefaultChannel: Boolean
    val isVivoChannel: Boolean
    val isOPPOChannel: Boolean
    val isPad: Boolean
    val isHonorChannel: Boolean
    val oaid: String
    val szlmId: String
    val isZJXXLChannel: Boolean
    val isStartupRestrictedChannel: Boolean
}
