/*
 * Collects device, install and channel identifiers behind the IDeviceInfoManager interface. Fixed
 * build values come from lazy properties that are computed once per instance. Identifiers under
 * the privacy gate (androidId, did, imei, providersName, wifiSsid, isSimulator and packageInfo)
 * return empty or false while _privacyAgreed is false. onCreate restores the saved consent flag,
 * runs init when consent already exists, and subscribes onPrivacyAgree to the permission-allow
 * signal. The backing fields _did, _androidId, _imei and _wifiSsid are filled on first gated
 * access and reused afterwards.
 */
package com.jaltabex.lxy.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.webkit.WebSettings
import com.jaltabex.lxy.core.APPCONTEXT_SIGNALS
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.device.midi.OaidManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.once
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ConversationIdFactory
import unnamed.DefaultRom
import unnamed.EmuiRom
import unnamed.MiuiRom
import unnamed.NetworkUtil2
import unnamed.OppoRom
import unnamed.SystemPropertyUtil
import unnamed.SzlmHelper
import unnamed.VivoRom

/**
 * 设备管理
 */
class DeviceInfoManager(override val owner: IAppManager) : IDeviceInfoManager {

    private val TAG: String = "DeviceInfoManager"
    /**
     * Resolved on first use, not at construction.
     */
    private val context by lazy { getAppShared().getApplicationContext() }
    /**
     * Null means not fetched yet. One fetchDeviceDid call fills both _did and _androidId,
     * whichever getter triggers it.
     */
    private var _did: String? = null
    private var _androidId: String? = null
    override val deviceManufacturer: String by lazy {
        Build.MANUFACTURER
    }
    override val deviceModel: String by lazy {
        Build.MODEL
    }
    override val os: String by lazy {
        "android"
    }
    override val osVersion: String by lazy {
        Build.VERSION.RELEASE
    }
    override val firmware: String by lazy {
        "${Build.VERSION.SDK_INT}"
    }
    /**
     * A stable per-install ID. A stored value is reused; otherwise a new ID is generated and
     * saved, so later instances read the same value back.
     */
    override val deviceId: String by lazy {
        var deviceID = ""
        try {
            // If the read throws, deviceID stays "" and the generate-and-save branch runs.
            deviceID = SPUtil.getString(SPUtil.SCENE.UTILS, "key_preference_device_id")
        } catch (e: Exception) {
        }
        // TextUtils.isEmpty also treats null as empty, so a missing key leads to generation.
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = ConversationIdFactory.newId()
            SPUtil.saveValue(SPUtil.SCENE.UTILS, "key_preference_device_id", deviceID!!)
        }
        deviceID!!
    }

    private val DEFAULT_CHANNEL_ID = "KX"
    private val HW_CHANNEL_ID = "HW"
    private val OPPO_CHANNEL_ID = "OPPO"
    private val HONOR_CHANNEL_ID = "HONOR"
    private val VIVO_CHANNEL_ID = "VIVO"
    private val ZJXXL_CHANNEL_ID = "ZJXXL"


    /**
     * The first matching check wins, in the order Emui, Oppo, Vivo, Miui. A device that matches
     * none gets DefaultRom.
     */
    override val rom: IDeviceRom by lazy {
        if (EmuiRom.isCurrentRom()) {
            EmuiRom(context)
        } else if (OppoRom.isCurrentRom()) {
            OppoRom(context)
        } else if (VivoRom.isCurrentRom()) {
            VivoRom(context)
        } else if (MiuiRom.isCurrentRom()) {
            MiuiRom(context)
        } else {
            DefaultRom(context)
        }
    }

    private var _imei: String? = null
    private var _imsi: String = "Unknown"
    private var _macAdr: String = "02:00:00:00:00:00"
    private var _isSimulator: Boolean = false
    private val UNKNOWN = "Unknown"
    /**
     * Written by onCreate and onPrivacyAgree. Every gated getter reads it on each call, so a
     * change takes effect at once.
     */
    var _privacyAgreed: Boolean = false
    private var _wifiSsid: String? = null
    var _firstInstallTime: Long? = null
    var _lastUpdateTime: Long? = null
    private var _providersName: String? = ""

    override val webUserAgent: String by lazy {
        try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * 安装包的原始渠道号。
     */
    override val origChannelId: String by lazy {
        // The first channel ever seen is saved under orig_channel_id. After that the stored value
        // wins, even if APP_CONFIG.CHANNEL_ID changes in a later install.
        var id: String? = SPUtil.getString(SPUtil.SCENE.DEVICE, "orig_channel_id")
        if (id == null || id.isEmpty()) {
            id = APP_CONFIG.CHANNEL_ID
            SPUtil.saveValue(SPUtil.SCENE.DEVICE, "orig_channel_id", id)
        }
        id!!
    }

    override val isDefaultChannel: Boolean by lazy {
        // Only this check ignores case: "kx_5" counts as default, but "hw_5" does not count as HW
        // below.
        channelId.startsWith(DEFAULT_CHANNEL_ID + "_", true)
    }

    override val isHWChannel: Boolean by lazy {
        channelId.startsWith(HW_CHANNEL_ID + "_")
    }

    override val isOPPOChannel: Boolean by lazy {
        channelId.startsWith(OPPO_CHANNEL_ID + "_")
    }

    override val isHonorChannel: Boolean by lazy {
        channelId.startsWith(HONOR_CHANNEL_ID + "_")
    }

    override val isVivoChannel: Boolean by lazy {
        channelId.startsWith(VIVO_CHANNEL_ID + "_")
    }

    override val isZJXXLChannel: Boolean by lazy {
        channelId.startsWith(ZJXXL_CHANNEL_ID + "_")
    }

    override val isStartupRestrictedChannel: Boolean by lazy {
        // For example, channelId "HW_12" gives isHWChannel = true, so this is true. "HONOR_3"
        // matches neither prefix, so it is false.
        isZJXXLChannel || isHWChannel
    }

    override val apkHash: String by lazy {
        getAppManager().encrypt.calculateApkHasKey(getAppShared().application.packageResourcePath)
    }

    override val clientVersionCode: String by lazy {
        "260902"
    }

    override val clientVersionDesc: String by lazy {
        "1.66.0"
    }


    @SuppressLint("HardwareIds")
    private fun fetchDeviceDid() {
        // Marks the fetch as started before the ID parts are read.
        _did = ""
        var androidId: String? = UNKNOWN
        try {
            androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This must be assigned before the next line. The androidId getter calls fetchDeviceDid
        // whenever _androidId is null, so leaving it null would recurse.
        _androidId = androidId ?: UNKNOWN
        // For example, imei "" (Android 10+), the fixed MAC and Android ID "a1b2" give
        // "_02:00:00:00:00:00_a1b2".
        _did = "${imei}_${macAdr}_${this.androidId}"
    }

    @SuppressLint("MissingPermission")
    private fun fetchIMEI(): String {
        val permission = getAppManager().permission
        // The IMEI is read only below Android Q (API 29) and only with READ_PHONE_STATE granted.
        // Otherwise "" is returned and nothing is cached.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && permission.hasSelfPermissions(Manifest.permission.READ_PHONE_STATE)) {
            if (TextUtils.isEmpty(_imei)) {
                try {
                    _imei = (getAppShared().application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
            // A null result, or a SecurityException, is stored as "". The imei getter then sees a
            // non-null value and does not call this method again.
            if (_imei == null) {
                _imei = ""
            }
            _imei!!
        } else {
            "" // android10
        }
    }

    override val androidId: String
        get() {
            // Before consent this returns "" without touching _androidId, so no Android ID is
            // read.
            return if (!_privacyAgreed) "" else {
                if (_androidId == null) {
                    fetchDeviceDid()
                }
                _androidId!!
            }
        }

    override val did: String
        get() {
            return if (!_privacyAgreed) "" else {
                if (_did == null) {
                    fetchDeviceDid()
                }
                _did!!
            }
        }

    /**
     * 第一次安装。
     */
    override val firstInstallTime: Long get() {
        // Both install times are loaded by one readAppPackageInfo call. Either getter fills the
        // other field as well.
        if (_firstInstallTime == null) {
            readAppPackageInfo()
        }
        return _firstInstallTime ?: 0L
    }

    override val imei: String
        get() {
            // A cached _imei is returned directly. Otherwise fetchIMEI runs on every call, which
            // happens on Android 10+ or without the permission.
            return if (!_privacyAgreed) "" else _imei ?: fetchIMEI()
        }

    override val imsi: String
        get() {
            return _imsi
        }

    /**
     * Package lastUpdateTime
     */
    override val lastUpdateTime: Long get() {
        if (_lastUpdateTime == null) {
            readAppPackageInfo()
        }
        return _lastUpdateTime ?: 0L
    }

    override val macAdr: String
        get() {
            return _macAdr
        }

    override val networkType: String
        get() {
            // "n" is also returned for active networks that are neither mobile nor Wi-Fi, such as
            // ethernet.
            var netType = "n"
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null) {
                if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    netType = "g"
                } else if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    netType = "w"
                }
            }
            return netType
        }

    override val oaid: String
        get() {
            return OaidManager.getOaid() ?: ""
        }


    override val packageInfo: String
        get() {
            if (!_privacyAgreed) {
                return JSONObject().toString()
            }
            val deviceData = JSONObject()
            try {
                val arr = JSONArray()
                // A fresh suffix is made on every call. For example, channelId "HW_1" with new ID
                // "x9" gives "HW_1_x9".
                val xrand = "_" + ConversationIdFactory.newId()
                deviceData.put("channelId", "${channelId}$xrand")
                deviceData.put("imei", imei)
                // The package array is always empty.
                deviceData.put("package", arr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return deviceData.toString()
        }

    override val providersName: String
        get() {
            return if (!_privacyAgreed) "" else _providersName ?: ""
        }

    override val pushOs: String
        get() {
            val pushOs: String
            // The system property is chosen by the first true rom flag. Devices with none of these
            // flags report Build.MANUFACTURER instead.
            if (rom.isEmui) {
                pushOs = SystemPropertyUtil.get("ro.build.version.emui")!!
            } else if (rom.isOppo) {
                pushOs = SystemPropertyUtil.get("ro.build.version.opporom")!!
            } else if (rom.isVivo) {
                pushOs = SystemPropertyUtil.get("ro.vivo.os.build.display.id")!!
            } else if (rom.isMiui) {
                pushOs = SystemPropertyUtil.get("ro.miui.ui.version.code")!!
            } else {
                pushOs = Build.MANUFACTURER
            }
            Logger.debug("getPushOs", pushOs)
            return pushOs
        }

    override val szlmId: String
        get() {
            return try {
                SzlmHelper.getId() ?: ""
            } catch (e: Exception) {
                ""
            }
        }

    override val wifiDhid: String
        get() {
            return ""
        }

    override val wifiSsid: String
        get() {
            return if (!_privacyAgreed) "" else {
                if (_wifiSsid == null) {
                    // Every double quote is removed, so "\"Home\"" becomes Home. A null SSID is
                    // cached as "", so it is not read again.
                    _wifiSsid = NetworkUtil2.getWifiSsid()?.replace("\"".toRegex(), "") ?: ""
                }
                _wifiSsid ?: ""
            }
        }

    override val channelId: String
        get() {
            return APP_CONFIG.CHANNEL_ID
        }

    override val appId: String
        get() {
            return "KX0001"
        }

    override val isPad: Boolean
        get() {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // True for devices that report no phone radio type.
            return tm.phoneType == TelephonyManager.PHONE_TYPE_NONE
        }

    override val isPrivacyAgreed: Boolean
        get() {
            return _privacyAgreed
        }

    override val isSimulator: Boolean
        get() {
            return if (!_privacyAgreed) false else _isSimulator
        }

    override fun onCreate() {
        Logger.debug(TAG, "onCreate")
        // A consent saved in an earlier session is restored here, so gated values work at once
        // without a new signal.
        _privacyAgreed = SPUtil.getBoolean(SPUtil.SCENE.UTILS, "key_preference_privacy_agree", false)
        if (_privacyAgreed) {
            init()
        }
        // If consent was already restored above, the guard in onPrivacyAgree stops init from
        // running twice.
        getAppManager().signals.once(APPCONTEXT_SIGNALS.PERMISSION_ALLOW) {
            onPrivacyAgree()
        }
    }


    private fun init() {
        SzlmHelper.init()
    }

    private fun readAppPackageInfo() {
        try {
            val packageManager = getAppShared().application.packageManager
            val packageInfo = packageManager.getPackageInfo(getAppShared().application.packageName, 0)
            _firstInstallTime = packageInfo.firstInstallTime
            _lastUpdateTime = packageInfo.lastUpdateTime
        } catch (e: Throwable) {
            // On failure both times are stored as 0, so the lookup is not retried.
            _firstInstallTime = 0L
            _lastUpdateTime = 0L
        }
    }

    fun onPrivacyAgree() {
        Logger.debug(TAG, "onPrivacyAgree")
        // Repeat calls do nothing, so the flag is saved and init runs only on the first agreement.
        if (!_privacyAgreed) {
            _privacyAgreed = true
            SPUtil.saveValue(SPUtil.SCENE.UTILS, "key_preference_privacy_agree", true)
            init()
        }
    }


    override fun toString(): String {
        // Reading these properties triggers their lazy or fetching logic, such as deviceId
        // generation and did fetch after consent. HashMap does not keep key order.
        val map = HashMap<String, Any>()
        map["deviceManufacturer"] = deviceManufacturer
        map["deviceModel"] = deviceModel
        map["os"] = os
        map["osVersion"] = osVersion
        map["firmware"] = firmware
        map["deviceId"] = deviceId

        map["webUserAgent"] = webUserAgent
        map["channelId"] = channelId
        map["oaid"] = oaid
        map["szlmId"] = szlmId
        map["wifiDhid"] = wifiDhid
        map["isPad"] = isPad
        map["pushOs"] = pushOs

        map["did"] = did
        map["imei"] = imei
        map["imsi"] = imsi
        map["macAdr"] = macAdr
        map["androidId"] = androidId

        map["isSimulator"] = isSimulator
        map["rom"] = rom.toString()
        return map.toString()
    }
}
