/*
 * Starts the ZMDataSDKManager tracking SDK and supplies the device and user fields it asks for.
 * init builds a ZMConfigOptions from fixed config and report endpoints, the app id and the channel
 * id, sets a flush interval, and turns on debug only in develop builds. It then hands the options
 * and an AppParams to the SDK singleton. AppParams is the field provider: its getters read Build
 * constants, DeviceInfoUtils helpers, or the device info and user state held by getAppManager, and
 * some return fixed strings.
 */
package com.jaltabex.lxy.monitor

import android.os.Build
import com.cdadata.sdk.api.IAppParams
import com.cdadata.sdk.api.ZMConfigOptions
import com.cdadata.sdk.api.ZMDataSDKManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.DeviceInfoUtils

class CDADataMonitor : ICDADataMonitor {

    companion object{
        private const val TAG = "CDADataMonitor"
        private const val CDA_APP_ID = "YOUR_CDA_APP_ID"

        private const val CONFIG_URL_RELEASE = "https://track-config.tracking.example/openApi/trackShipmaster/v1/sdkConfigInfo/fetchConfig"
        private const val REPORT_URL_RELEASE = "https://track-gateway.tracking.example/api/oceantunnel/v1/trackData/collect"

    }

    /**
     * The log line and the builder both call getAppManager and getApplicationContext, so the app
     * manager and shared app state must be ready before init is called.
     */
    override fun init() {
        Logger.debug(TAG, "initInApplication \uff0cmChannelId = ${getAppManager().deviceInfo.channelId}")
        val builder = ZMConfigOptions.Builder(getApplicationContext(getAppShared()))
            .setConfigUrl(CONFIG_URL_RELEASE)
            .setReportUrl(REPORT_URL_RELEASE)
            .setAppId(CDA_APP_ID)
            .setChannelId(APP_CONFIG.CHANNEL_ID)
            .setFlushTime(1000 * 15)
            .enableDebug(APP_CONFIG.IS_DEVELOP)

        // A fresh AppParams is passed on each init call, while the SDK object itself comes from
        // getInstance.
        ZMDataSDKManager.getInstance()
            .init(getApplicationContext(getAppShared()), builder.build(), AppParams())
    }

    /**
     * Each getter reads its source at the moment the SDK calls it; nothing is cached here, so
     * values such as login state and network type reflect the state at that call.
     */
    class AppParams : IAppParams {
        override fun getUid(): String {
            return "uid"
        }

        override fun getDid(): String {
            return "did"
        }

        override fun getEsid(): String {
            return "esid"
        }

        override fun getEpid(): String {
            return "epid"
        }

        override fun getCapSsid(): String {
            return "capSsid"
        }

        override fun getCapBssid(): String {
            return "capBssid"
        }

        override fun getDHID(): String {
            return getAppManager().deviceInfo.deviceId
        }

        override fun getMapsp(): String {
            return "g"
        }

        override fun getLoginId(): String {
            // The login id is the current user's raw uid only while the user is logged in;
            // otherwise an empty string is reported.
            return if (getAppManager().user.logined) getAppManager().user.current.info.uid.raw else ""
        }

        override fun getICCID(): String {
            return ""
        }

        override fun getIMEI(): String {
            return ""
        }

        override fun getIMSI(): String {
            return ""
        }

        override fun getMEID(): String {
            return ""
        }

        override fun getOAID(): String {
            return getAppManager().deviceInfo.oaid
        }

        override fun getSN(): String {
            return ""
        }

        override fun getMAC(): String {
            return getAppManager().deviceInfo.macAdr
        }

        override fun getAndroidId(): String {
            return getAppManager().deviceInfo.androidId
        }

        override fun getInstallApp(): String {
            return ""
        }

        override fun getThirdID(): String {
            return getAppManager().deviceInfo.szlmId
        }

        override fun getLongitude(): String {
            return ""
        }

        override fun getLatitude(): String {
            return ""
        }

        override fun getMaxCpuHZ(): String {
            // The CPU frequency and core count helpers return values that are turned into strings
            // with toString.
            return DeviceInfoUtils.getMaxCpuFrequency().toString()
        }

        override fun getCpuCore(): String {
            return DeviceInfoUtils.getCpuCoreCount().toString()
        }

        override fun getCpuAbi(): String {
            return DeviceInfoUtils.getSupportedAbis()
        }

        override fun getMemorySize(): String {
            // Memory size and screen size both need the application instance from getAppShared.
            return DeviceInfoUtils.getTotalMemory(getAppShared().application)
        }

        override fun getTimeZone(): String {
            return DeviceInfoUtils.getTimeZoneInfo()
        }

        override fun getLanguage(): String {
            return DeviceInfoUtils.getSystemLanguage()
        }

        override fun getBoard(): String {
            // The hardware and build fields come straight from android.os.Build and
            // Build.VERSION.INCREMENTAL.
            return Build.BOARD
        }

        override fun getBrand(): String {
            return Build.BRAND
        }

        override fun getCarrier(): String {
            return ""
        }

        override fun getDevice(): String {
            return Build.DEVICE
        }

        override fun getDisplay(): String {
            return Build.DISPLAY
        }

        override fun getFingerPrint(): String {
            return Build.FINGERPRINT
        }

        override fun getHardware(): String {
            return Build.HARDWARE
        }

        override fun getHost(): String {
            return Build.HOST
        }

        override fun getId(): String {
            return Build.ID
        }

        override fun getManufacturer(): String {
            return Build.MANUFACTURER
        }

        override fun getModel(): String {
            return Build.MODEL
        }

        override fun getProduct(): String {
            return Build.PRODUCT
        }

        override fun getProductId(): String {
            return ""
        }

        override fun getRadio(): String {
            return ""
        }

        override fun getTags(): String {
            return Build.TAGS
        }

        override fun getType(): String {
            return Build.TYPE
        }

        override fun getUser(): String {
            return Build.USER
        }

        override fun getIncremental(): String {
            return Build.VERSION.INCREMENTAL
        }

        override fun getNetWorkType(): String {
            // The network type is read from the shared device info on each call, not once at init.
            return getAppManager().deviceInfo.networkType
        }

        override fun getOS(): String {
            return DeviceInfoUtils.getOsName()
        }

        override fun getOSVersion(): String {
            return DeviceInfoUtils.getOsVersion()
        }

        override fun getResolution(): String {
            return DeviceInfoUtils.getScreenSize(getAppShared().application)
        }

    }


}
