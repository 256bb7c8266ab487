/*
 * Sets up the ZMData analytics SDK by building its options and passing it an IAppParams object
 * that answers device and user queries. init reads the channel id and uses one develop flag to
 * choose the report URL and debug mode. It then hands the application, the built options and the
 * callbacks to the SDK singleton. Each callback reads appManager, android.os.Build or
 * DeviceInfoUtils when called, and each returns a non-null String.
 */
package com.jaltabex.lxy.monitor

import com.jaltabex.lxy.core.appManager
import com.jaltabex.sdk.api.IAppParams
import com.jaltabex.sdk.api.ZMConfigOptions
import com.jaltabex.sdk.api.ZMDataSDKManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.DeviceInfoUtils

class ZMDataMonitor : IZMDataMonitor {
    companion object {
        private const val TAG = "ZMDataHelper"

        /**
         * init chooses between these two endpoints with APP_CONFIG.IS_DEVELOP, so that single flag
         * decides where reports go.
         */
        private const val REPORT_URL_DEV =
            "http://report-dev.example/dc/fcompb.pgs"
        private const val REPORT_URL_RELEASE =
            "http://report.example/dc/fcompb.pgs"

        /**
         * Passed unchanged to setCdaAppId in init.
         */
        private const val CDA_APPID = "YOUR_CDA_APP_ID"
    }

    /**
     * appShared.application and appManager.deviceInfo are read at once here, so both must be ready
     * before this runs. The class keeps no state, so each call builds new options and calls the
     * SDK's init again.
     */
    override fun init() {
        Logger.debug(TAG, "initInApplication ，mChannelId = ${appManager.deviceInfo.channelId}")

        val cb = ZMConfigOptions.Builder(appShared.application)

        // SDK服务器接收的上报URL地址，请填写正确。
        cb.setReportUrl(if (APP_CONFIG.IS_DEVELOP) REPORT_URL_DEV else REPORT_URL_RELEASE)
        cb.setCdaAppId(CDA_APPID)
        cb.setChannelId(appManager.deviceInfo.channelId)

        // The L suffix makes the product a Long, 15000.
        cb.setFlushTime(15 * 1000L)
        // Debug mode follows the same flag as the URL. With IS_DEVELOP true the SDK gets the dev
        // URL and debug on; with false it gets the release URL and debug off.
        cb.enableDebug(APP_CONFIG.IS_DEVELOP)
        cb.enableDeviceInfo(false)

        // cb.build() runs only after all the setters above, so the options include every one of
        // them. The anonymous IAppParams holds no fields, and each getter fetches its value when
        // called, so later changes such as a login show up in later calls.
        ZMDataSDKManager.getInstance().init(appShared.application, cb.build(), object : IAppParams {
            override fun getDHID(): String {
                return appManager.deviceInfo.deviceId
            }

            override fun getCarrier(): String {
                return ""
            }

            override fun getAndroidId(): String {
                return appManager.deviceInfo.androidId
            }

            override fun getCpuAbi(): String {
                return DeviceInfoUtils.getSupportedAbis()
            }

            override fun getIncremental(): String {
                return android.os.Build.VERSION.INCREMENTAL
            }

            override fun getOSVersion(): String {
                return DeviceInfoUtils.getOsVersion()
            }

            override fun getBrand(): String {
                return android.os.Build.BRAND
            }

            override fun getModel(): String {
                return android.os.Build.MODEL
            }

            override fun getProduct(): String {
                return android.os.Build.PRODUCT
            }

            override fun getMAC(): String {
                return appManager.deviceInfo.macAdr
            }

            override fun getUser(): String {
                return android.os.Build.USER
            }

            override fun getTimeZone(): String {
                return DeviceInfoUtils.getTimeZoneInfo()
            }

            override fun getNetWorkType(): String {
                return appManager.deviceInfo.networkType
            }

            override fun getId(): String {
                return android.os.Build.ID
            }

            override fun getDisplay(): String {
                return android.os.Build.DISPLAY
            }

            override fun getBoard(): String {
                return android.os.Build.BOARD
            }

            override fun getDevice(): String {
                return android.os.Build.DEVICE
            }

            override fun getLoginId(): String {
                // Returns the current user's raw uid only while appManager reports a login;
                // otherwise it returns an empty string, not null.
                return if (appManager.user.logined) appManager.user.current.info.uid.raw else ""
            }

            override fun getHardware(): String {
                return android.os.Build.HARDWARE
            }

            override fun getCpuCore(): String {
                // Numeric results are converted with toString because every getter returns String;
                // for example, 8 cores becomes "8".
                return DeviceInfoUtils.getCpuCoreCount().toString()
            }

            override fun getMemorySize(): String {
                return DeviceInfoUtils.getTotalMemory(appShared.application)
            }

            override fun getMaxCpuHZ(): String {
                return DeviceInfoUtils.getMaxCpuFrequency().toString()
            }

            override fun getOS(): String {
                return DeviceInfoUtils.getOsName()
            }

            override fun getResolution(): String {
                return DeviceInfoUtils.getScreenSize(appShared.application)
            }

            override fun getManufacturer(): String {
                return android.os.Build.MANUFACTURER
            }

            override fun getHost(): String {
                return android.os.Build.HOST
            }

            override fun getFingerPrint(): String {
                return android.os.Build.FINGERPRINT
            }

            override fun getLanguage(): String {
                return DeviceInfoUtils.getSystemLanguage()
            }

            override fun getThirdID(): String {
                return appManager.deviceInfo.szlmId
            }

            override fun getRadio(): String {
                // getRadioVersion may return null, so the elvis operator substitutes an empty
                // string to keep the non-null return type.
                return android.os.Build.getRadioVersion() ?: ""
            }

            override fun getTags(): String {
                return android.os.Build.TAGS
            }

            override fun getType(): String {
                return android.os.Build.TYPE
            }

            override fun getOAID(): String {
                return appManager.deviceInfo.oaid
            }

            // From here through getICCID, every getter returns a constant empty string, as
            // getCarrier does, so none of these values is read from the device.
            override fun getMEID(): String {
                return ""
            }

            override fun getSN(): String {
                return ""
            }

            override fun getLatitude(): String {
                return ""
            }

            override fun getLongitude(): String {
                return ""
            }

            override fun getInstallApp(): String {
                return ""
            }

            override fun getIMEI(): String {
                return ""
            }

            override fun getIMSI(): String {
                return ""
            }

            override fun getICCID(): String {
                return ""
            }
        })
    }
}
