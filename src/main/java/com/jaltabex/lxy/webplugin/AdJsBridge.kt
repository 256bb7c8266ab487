/*
 * Exposes methods to JavaScript in a WebView under the name wkAdJSBridge. Page scripts can use
 * them to check whether apps or deeplinks can be opened, read a JSON bundle of device, app,
 * network, carrier and user details, forward a tracking request and start a follow-up action.
 * Several lookups are cached in companion fields for the life of the process: boot mark, SIM
 * operator, the two Huawei package version codes and the Honor ROM mode. The SIM operator is also
 * kept in preferences as Base64 text through the saveEncodeValueToSp/getDecodeValueFromSp pair.
 * registerBridge must run before any page script can call in, and getClientInfo draws on most of
 * the other helpers.
 */
package com.jaltabex.lxy.webplugin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.jaltabex.lxy.adkit.config.PersonalizedSettingManager
import com.jaltabex.lxy.adkit.init.AdSdkManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.nothrows
import com.zm.wfsdk.phonemark.PhoneMarkHelper

import java.net.URLDecoder
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import org.json.JSONObject

import unnamed.NetworkUtil2
import com.zennora.business.potocol.sdk.base.utils.AppUtils
import unnamed.RomUtil

/**
 * Each registerBridge call creates one instance for one WebView. context is used for package
 * queries and for starting activities, and it decides whether FLAG_ACTIVITY_NEW_TASK is added.
 */
class AdJsBridge(val context: Context) {

    companion object {
        const val TAG = "AdJsBridge"

        // 手机机型类型,huawei MAGIC_UI 、EmotionUI 判定 2：old版本  1：new版本  -1：无
        const val OLD_MODE = 2
        const val NEW_MODE = 1

        /**
         * Lowercased once with the default locale at class load. getHonorDeviceModel lowercases
         * the ROM string with the same locale before comparing, so both sides match unless the
         * locale changes later.
         */
        @SuppressLint("ConstantLocale")
        val MODEL_MAGIC_UI = "MagicUI".lowercase(Locale.getDefault())

        @SuppressLint("ConstantLocale")
        val MODEL_MAGIC_OS = "MagicOS".lowercase(Locale.getDefault())

        @SuppressLint("ConstantLocale")
        val MODEL_EMUI = "EmotionUI".lowercase(Locale.getDefault())

        /**
         * Int.MIN_VALUE marks "not computed yet". The first getHonorDeviceModel call replaces it
         * with OLD_MODE, NEW_MODE or EXCEPTION_MODE, and later calls return that value unchanged.
         */
        var honorModel = Int.MIN_VALUE

        const val EXCEPTION_MODE = -1

        /**
         * These values are matched against the "interactionType" field of the JSON given to
         * startNextAction.
         */
        const val START_TYPE_PACKAGE = 1 //启动apk
        const val START_TYPE_DEEPLINK = 2 //启动deeplink
        const val START_TYPE_MINI_APP = 3 //启动微信小程序
        const val START_TYPE_LANDING_PAGE = 4 //启动落地页

        /**
         * Codes written to the "type" field of getClientInfo. NET_TYPE_CELLULAR_UNKNOWN also
         * catches every NetworkUtil2 value not mapped there.
         */
        const val NET_TYPE_WIFI = 2
        const val NET_TYPE_CELLULAR_UNKNOWN = 3
        const val NET_TYPE_CELLULAR_2G = 4
        const val NET_TYPE_CELLULAR_3G = 5
        const val NET_TYPE_CELLULAR_4G = 6
        const val NET_TYPE_CELLULAR_5G = 7

        /**
         * Stays null until getBootMark stores a value, so a skipped or failed fetch is tried again
         * on the next call.
         */
        var sBootMark: String? = null

        /**
         * Results of getOperatorType, written to the "carrier" field.
         */
        const val CARRIER_UNSPECIFIED = 0
        const val CARRIER_MOBILE = 1
        const val CARRIER_TELECOM = 2
        const val CARRIER_UNICOM = 3

        /**
         * An empty string means not resolved, so getSimOperator keeps trying preferences and
         * TelephonyManager until it gets a non-empty value.
         */
        var sSimOperator: String = ""

        /**
         * Preference key (AD scene) under which the SIM operator string is stored Base64-encoded.
         */
        const val KEY_IMSI = "KEY_IMSI"
        /**
         * null means not queried yet. After the first query these hold the version code, or ""
         * when the lookup failed, so a missing package is not queried again.
         */
        var sHmsVersionCode: String? = null
        var sAgVersionCode: String? = null

        @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
        fun registerBridge(context: Context, webView: WebView) {
            Logger.info(TAG, "registerBridge")
            // The interface can only be reached from script, so JavaScript is switched on first.
            webView.settings.javaScriptEnabled = true
            // 设置自定义的JavaScript接口，并将其命名为wkAdJSBridge
            webView.addJavascriptInterface(AdJsBridge(context), "wkAdJSBridge")
        }

        /**
         * Returns the cached version code of com.huawei.appmarket, computing it on the first call.
         */
        fun getAgVersionCode(context: Context?): String {
            if (sAgVersionCode == null) {
                sAgVersionCode = getAppVersionCode(context, "com.huawei.appmarket")
            }
            return sAgVersionCode ?: ""
        }

        /**
         * Returns "" when context is null or when the block exits before the assignment. In those
         * cases the caller cannot tell a missing package from a failed query.
         */
        fun getAppVersionCode(context: Context?, packageName: String?): String {
            var versionCode = ""
            if (context == null) {
                return versionCode
            }
            nothrows {
                val manager = context.packageManager
                if (manager != null) {
                    val packageInfo =
                        manager.getPackageInfo(packageName!!, 0)
                    if (packageInfo != null) {
                        // From API 28 (P) the long version code is read, which includes the major
                        // version in its high bits. Older releases fall back to the int
                        // versionCode.
                        versionCode =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toString() else packageInfo.versionCode.toString()
                    }
                }
            }
            return versionCode
        }

        /**
         * Uses urlSafe = false, so the stored text is only Base64-decoded, matching how
         * getSimOperator saves KEY_IMSI.
         */
        fun getDecodeValueFromSp(key: String): String {
            return getDecodeValueFromSp(key, false)
        }

        /**
         * Returns the cached version code of com.huawei.hwid, computing it on the first call.
         */
        fun getHmsVersionCode(context: Context?): String {
            if (sHmsVersionCode == null) {
                sHmsVersionCode = getAppVersionCode(context, "com.huawei.hwid")
            }
            return sHmsVersionCode ?: ""
        }

        /**
         * 判定是old版本还是new版本
         */
        fun getHonorDeviceModel(): Int {
            if (honorModel != Int.MIN_VALUE) {
                Logger.info(TAG, { "honorModel已获取过 honorModel：$honorModel" })
                return honorModel
            }
            // Non-Honor devices get EXCEPTION_MODE cached without reading the ROM string.
            if (!RomUtil.isHonorDevice()) {
                honorModel = EXCEPTION_MODE
                return honorModel
            }
            try {
                val honorModelStr = RomUtil.getHonorDeviceMode()
                Logger.info(TAG, { "get honorModelStr：$honorModelStr" })
                // A MagicUI or MagicOS substring gives OLD_MODE and an EmotionUI substring gives
                // EXCEPTION_MODE. Anything else, an empty string included, gives NEW_MODE.
                // Example: "MagicOS_7.0" lowercases to "magicos_7.0", which contains "magicos", so
                // the result is 2.
                if (honorModelStr.isNotEmpty() && (honorModelStr.lowercase(Locale.getDefault())
                        .contains(MODEL_MAGIC_UI) ||
                            honorModelStr.lowercase(Locale.getDefault()).contains(MODEL_MAGIC_OS))
                ) {
                    honorModel = OLD_MODE
                } else if (honorModelStr.isNotEmpty() && honorModelStr.lowercase(Locale.getDefault())
                        .contains(MODEL_EMUI)
                ) {
                    honorModel = EXCEPTION_MODE
                } else {
                    honorModel = NEW_MODE
                }
            } catch (e: Throwable) {
                Logger.info(TAG, { "get honor device model form rom is error $e" })
                // A failure is cached as EXCEPTION_MODE, so the ROM is not read again in this
                // process.
                honorModel = EXCEPTION_MODE
            }
            Logger.info(TAG, { "honorModel：$honorModel" })
            return honorModel
        }

        fun getMCCMNC(context: Context): String {
            var mccmnc = ""
            try {
                // compliance = false, so the call may query TelephonyManager when nothing is
                // cached.
                val simOperator = getSimOperator(context, false)
                // Keeps only the first five characters, and strings shorter than five give "".
                // Example: "12345678" becomes "12345".
                if (!TextUtils.isEmpty(simOperator) && simOperator.length >= 5) {
                    mccmnc = simOperator.substring(0, 5)
                }
                Logger.info(TAG, { "获取到：$simOperator mccmnc：$mccmnc" })
            } catch (e: Throwable) {
                Logger.info(TAG, { "get getMCCMNC is error $e" })
            }
            return mccmnc
        }

        @SuppressLint("MissingPermission")
        fun getSimOperator(context: Context, compliance: Boolean): String {
            // The in-memory value wins over preferences and TelephonyManager once it is non-empty.
            if (!TextUtils.isEmpty(sSimOperator)) {
                Logger.info(TAG, { "simOperator不为null simOperator：$sSimOperator" })
                return sSimOperator
            }
            try {
                var simOperatorFromSp = ""
                simOperatorFromSp = getDecodeValueFromSp(KEY_IMSI)
                // In compliance mode the stored value is returned as is, even when empty.
                // TelephonyManager is never touched, and sSimOperator is not updated.
                if (compliance) {
                    Logger.info(TAG, { "支持合规 直接返回缓存simOperator:$simOperatorFromSp" })
                    return simOperatorFromSp
                }
                // A non-empty stored value is promoted to the in-memory cache, so the next call
                // returns at the first check.
                if (!TextUtils.isEmpty(simOperatorFromSp)) {
                    sSimOperator = simOperatorFromSp
                    Logger.info(TAG, { "返回sp保存simOperator: $sSimOperator" })
                    return sSimOperator
                }
                // TelephonyManager is read only when hasSimCard reports a SIM. Otherwise the cache
                // stays empty and a later call tries again.
                if (hasSimCard(context)) {
                    val tm =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    simOperatorFromSp = tm.simOperator
                    sSimOperator = if (!TextUtils.isEmpty(simOperatorFromSp)) {
                        // Saved with urlSafe = false, so getDecodeValueFromSp(KEY_IMSI) restores
                        // the exact string on later runs.
                        saveEncodeValueToSp(KEY_IMSI, simOperatorFromSp, false)
                        simOperatorFromSp
                    } else {
                        ""
                    }
                } else {
                    Logger.info(TAG, { "手机没有安装sim卡 或者没有设备信息权限" })
                }
                sSimOperator = simOperatorFromSp
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return sSimOperator
        }

        /**
         * 是否有sim卡
         */
        fun hasSimCard(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            var result = false
            try {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val simState = telephonyManager.simState
                // Every SIM state other than ABSENT and UNKNOWN counts as a SIM being present. Any
                // exception leaves the result false.
                result = (simState != TelephonyManager.SIM_STATE_ABSENT
                        && simState != TelephonyManager.SIM_STATE_UNKNOWN)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * Skips the write when key or value is empty. Otherwise it optionally URL-encodes the
         * value, then stores its UTF-8 bytes as Base64, which getDecodeValueFromSp with the same
         * urlSafe flag reverses.
         */
        fun saveEncodeValueToSp(key: String, value: String, urlSafe: Boolean) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                var encodeValue = value
                if (urlSafe) {
                    try {
                        // If URL encoding throws, the raw value is still Base64-encoded and saved.
                        encodeValue = URLEncoder.encode(value, "UTF-8")
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                // DEFAULT flags wrap lines and add a trailing newline. Base64.decode with DEFAULT
                // in getDecodeValueFromSp accepts that form.
                encodeValue = Base64.encodeToString(
                    encodeValue.toByteArray(Charsets.UTF_8),
                    Base64.DEFAULT
                )
                if (!TextUtils.isEmpty(encodeValue)) {
                    SPUtil.saveValue(SPUtil.SCENE.AD, key, encodeValue)
                    Logger.info(
                        TAG,
                        { "saveEncodeValueToSp key:$key,value:$value,encodeValue:$encodeValue" })
                }
                return
            }
            Logger.info(TAG, { "saveEncodeValueToSp key:$key,value:$value return" })
        }

        /**
         * Returns "" for an empty key or a missing value. Otherwise it Base64-decodes, and
         * URL-decodes as well when urlSafe is true.
         */
        fun getDecodeValueFromSp(key: String, urlSafe: Boolean): String {
            if (TextUtils.isEmpty(key)) {
                return ""
            }
            val value = SPUtil.getString(SPUtil.SCENE.AD, key, "")
            if (TextUtils.isEmpty(value)) {
                Logger.info(TAG, { "getDecodeValueFromSp key:$key value is empty" })
                return ""
            }
            Logger.info(TAG, { "getDecodeValueFromSp key:$key,value:$value" })
            // Base64.decode throws IllegalArgumentException on malformed input. It is not caught
            // here, so it reaches the caller, as in getSimOperator's try block.
            var decodeValue: String = String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
            if (urlSafe) {
                try {
                    decodeValue = URLDecoder.decode(decodeValue, "UTF-8")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            Logger.info(
                TAG,
                { "getDecodeValueFromSp key:$key,value:$value,decodeValue:$decodeValue" })
            // A non-empty stored value that decodes to nothing is treated as plain text. It is
            // rewritten in encoded form, and the raw text is returned this time.
            if (TextUtils.isEmpty(decodeValue)) {
                Logger.info(TAG, { "$key not encode save encode value:$value" })
                saveEncodeValueToSp(key, value, urlSafe)
                return value
            }
            return decodeValue
        }
    }

    /**
     * 检查当前deeplink协议是否能识别
     * @param deepLink 目标App scheme
     * @return false:表示检测不到目标App能实现此协议，true:有App能够实现这个协议
     */
    @JavascriptInterface
    fun canHandleIntent(deepLink: String): Boolean {
        Logger.info(TAG, "canHandleIntent $deepLink")
        // Empty input returns false without building an intent.
        if (TextUtils.isEmpty(deepLink)) {
            return false
        }
        var flag = false
        nothrows {
            // Builds a VIEW intent for the URI. flag becomes true when at least one activity
            // resolves it. Flags 0 means matches are not limited to the default category.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
            val pm = context.packageManager
            pm?.let {
                val result = pm.queryIntentActivities(intent, 0)
                flag = result.isNotEmpty()
            }
        }
        return flag
    }

    /**
     * Returns {latitude, longitude} in that order, which getClientInfo relies on when reading
     * bdLoc[0] and bdLoc[1]. It adjusts the point's magnitude and angle by small sine/cosine
     * terms, then adds fixed latitude and longitude offsets.
     */
    fun gcj02ToBd09(gcj02_lat: Double, gcj02_lon: Double): DoubleArray {
        val D = 52.35987755982988
        val z = sqrt(gcj02_lon * gcj02_lon + gcj02_lat * gcj02_lat) + 0.00002 * sin(gcj02_lat * D)
        val theta = atan2(gcj02_lat, gcj02_lon) + 0.000003 * cos(gcj02_lon * D)
        val bd_lon = z * cos(theta) + 0.0065
        val bd_lat = z * sin(theta) + 0.006
        return doubleArrayOf(bd_lat, bd_lon)
    }

    /**
     * 客户端启动标识
     */
    @JavascriptInterface
    fun getBootMark(config: Boolean): String {
        nothrows {
            // Fetches only when nothing is cached and either config is true or the ROM is not
            // EMUI. Otherwise "" is returned and the check repeats on the next call.
            if (sBootMark == null && (config || !appManager.deviceInfo.rom.isEmui)) {
                sBootMark = PhoneMarkHelper.getBootMark()
            }
        }
        Logger.info(TAG, "getBootMark : $sBootMark")
        return sBootMark ?: ""
    }

    /**
     * 获取客户端信息
     */
    @JavascriptInterface
    fun getClientInfo(): String {
        Logger.info(TAG, "getClientInfo")
        // Values are mixed types. JSONObject keeps Booleans and Longs as JSON booleans and
        // numbers, and everything else written here as strings.
        val result = HashMap<String, Any>()
        result["os_version"] = Build.VERSION.RELEASE
        result["api_level"] = appManager.deviceInfo.firmware
        result["vendor"] = appManager.deviceInfo.deviceManufacturer
        result["model"] = appManager.deviceInfo.deviceModel
        result["dhid"] = appManager.deviceInfo.deviceId
        val displayMetrics = context.resources.displayMetrics
        displayMetrics?.let {
            // screen_dpi carries densityDpi (for example 480), while screen_ppi carries the
            // density scale factor (for example 3.0).
            result["screen_dpi"] = displayMetrics.densityDpi.toString()
            result["screen_ppi"] = displayMetrics.density.toString()
        }
        result["update_mark"] = PhoneMarkHelper.getUpdateMark()
        // Milliseconds since boot, sleep included.
        result["boot_time"] = SystemClock.elapsedRealtime().toString()
        // Build.TIME is the build timestamp of the system image, in milliseconds.
        result["sys_update_time"] = Build.TIME.toString()
        result["hw_hms_ver_code"] = getHmsVersionCode(context)
        result["hw_ag_ver_code"] = getAgVersionCode(context)
        result["wx_opensdk_ver"] = AdSdkManager.wxOpenSdkVer
        result["wx_api_ver"] = AdSdkManager.wxApiVer
        result["rom_version"] = RomUtil.romVersion()
        result["magic_ui_version"] = RomUtil.magicUiVersion()
        // Both this and mccmnc use companion caches, so repeated getClientInfo calls do not
        // re-read the ROM or re-query the SIM once values are found.
        result["honor_device_mode"] = getHonorDeviceModel().toString()
        result["mccmnc"] = getMCCMNC(context)
        result["manufacturer"] = Build.MANUFACTURER
        //equip info start
        result["id"] = appManager.deviceInfo.appId
        result["name"] = "口信"

        result["install_timestamp"] = appManager.deviceInfo.firstInstallTime.toString()
        result["cover_install_timestamp"] = appManager.deviceInfo.lastUpdateTime.toString()
        result["version"] = appManager.deviceInfo.clientVersionCode
        result["version_name"] = appManager.deviceInfo.clientVersionDesc

        result["market"] = AdSdkManager.adChannel
        result["pkg_name"] = appShared.application.packageName
        //net type start
        val type = NetworkUtil2.networkType()
        // Maps NetworkUtil2 values: 10 becomes 2 (wifi), 2 to 5 become 4 to 7, and anything else
        // becomes 3. Example: type 4 gives NET_TYPE_CELLULAR_4G, so "6".
        val netWorkType = when (type) {
            10 -> NET_TYPE_WIFI
            2 -> NET_TYPE_CELLULAR_2G
            3 -> NET_TYPE_CELLULAR_3G
            4 -> NET_TYPE_CELLULAR_4G
            5 -> NET_TYPE_CELLULAR_5G
            else -> NET_TYPE_CELLULAR_UNKNOWN
        }
        result["type"] = netWorkType.toString()
        // equip info end 应用基础信息
        //carrier start 运营商信息
        result["carrier"] = getOperatorType(appShared.application).toString()
        // carrier end 运营商信息
        result["support_wechat_mini_app"] =
            AppUtils.isAppInstalled(appShared.application, "com.tencent.mm").toString()
        // Always sent as an empty string.
        result["uhid"] = ""
        //应用用户信息
        result["uid"] = appManager.user.uid
        result["is_recommend"] = PersonalizedSettingManager.isAdSwitchOn
        result["is_teen_mode"] = appManager.teenagerMode.isOpen()
        // register_timestamp on the next line falls back to 0L when the self contact, its ext or
        // initedTime is null.
        result["is_login"] = appManager.user.logined
        result["register_timestamp"] =
            appManager.contact.getSelfContactItemInfo()?.ext?.initedTime ?: 0.toLong()

        // 加密字段单独处理
        val encryptJsonObject = HashMap<String, Any>()
        // These fields go into a separate map that is serialised and Base64-encoded into the
        // single encryptData field.
        encryptJsonObject["mac"] = appManager.deviceInfo.macAdr
        encryptJsonObject["android_id"] = appManager.deviceInfo.androidId
        encryptJsonObject["oaid"] = appManager.deviceInfo.oaid
        encryptJsonObject["wifi_ssid"] = appManager.deviceInfo.wifiSsid
        encryptJsonObject["wifi_mac"] = appManager.deviceInfo.macAdr

        // 位置信息，取5天内的最近位置
        val location = appManager.location.getLastLocation(5 * 24 * 60 * 60 * 1000L)
        // 坐标系统需要转换成百度
        val bdLoc = location?.run {
            gcj02ToBd09(this.latitude, this.longitude)
        } ?: doubleArrayOf(0.0, 0.0)
        // When getLastLocation returns null (no fix within 5*24*60*60*1000 = 432,000,000 ms),
        // bdLoc is [0.0, 0.0] and both coordinates are sent as "0.0".
        encryptJsonObject["latitude"] = bdLoc[0].toString()
        encryptJsonObject["longitude"] = bdLoc[1].toString()
        encryptJsonObject["geo_type"] = "0" // 定位方式

        // encryptData is the Base64 form of this JSON text. With DEFAULT flags the value contains
        // line breaks, which the outer JSONObject escapes.
        val encryptJson = JSONObject(encryptJsonObject)
        Logger.info(TAG, "getClientInfo encryptJsonObject keys： ${encryptJsonObject.keys}")
        // base64编码
        val base64Value =
            Base64.encodeToString(
                encryptJson.toString().toByteArray(Charsets.UTF_8),
                Base64.DEFAULT
            )
        result["encryptData"] = base64Value

        // final
        val clientInfo = JSONObject(result)
        Logger.info(TAG, "getClientInfo clientInfo keys： ${result.keys}")
        return clientInfo.toString()
    }

    /**
     * 检测指定包名的App是否安装
     */
    @JavascriptInterface
    fun isApplicationInstalled(packName: String): Boolean {
        // Delegates to AppUtils with the bridge's own context and logs the answer.
        val result = AppUtils.isAppInstalled(context, packName)
        Logger.info(TAG, "isApplicationInstalled :$packName, $result")
        return result
    }

    @JavascriptInterface
    fun requestByClient(json: String?) {
        Logger.info(TAG, "requestByClient json: $json")
        // null or empty input is ignored.
        if (json == null || json.isEmpty()) {
            return
        }
        nothrows {
            // optString/optInt give "" and 0 for missing keys, so a request still goes out with
            // those defaults.
            val jsonObject = JSONObject(json)
            val url = jsonObject.optString("url")
            val dspId = jsonObject.optString("dspId")
            val code = jsonObject.optInt("code")
            val dspAdType = jsonObject.optInt("dspAdType")
            val trackingRequest = AdTrackingRequest()
            trackingRequest.request(url, dspId, code, dspAdType)
        }
    }

    // 获取运营商类型
    private fun getOperatorType(context: Context): Int {
        // Reads networkOperator (the registered network), not the SIM operator used by getMCCMNC.
        // Codes not listed and exceptions both leave CARRIER_UNSPECIFIED.
        var netType = CARRIER_UNSPECIFIED
        try {
            val telManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            val operator = telManager.networkOperator
            if (operator == "46000" || operator == "46002" || operator == "46004" || operator == "46007") {
                // 中国移动
                netType = CARRIER_MOBILE
            } else if (operator == "46001" || operator == "46006" || operator == "46009") {
                // 中国联通
                netType = CARRIER_UNICOM
            } else if (operator == "46003" || operator == "46005" || operator == "46011") {
                // 中国电信
                netType = CARRIER_TELECOM
            } else {
                netType = CARRIER_UNSPECIFIED
            }
        } catch (_: Throwable) {
        }

        return netType
    }

    @JavascriptInterface
    fun startNextAction(json: String): Boolean {
        // v stays false for a missing interactionType (optInt gives 0), an unknown type, or a
        // block that exits early.
        var v = false
        nothrows {
            Logger.info(TAG, "startNextAction $json")
            val jsonObject = JSONObject(json)
            val startType = jsonObject.optInt("interactionType")
            when (startType) {

                START_TYPE_PACKAGE -> {
                    val packageName = jsonObject.optString("packageName")
                    v = launchApp(context, packageName)
                }
                START_TYPE_DEEPLINK -> {
                    val deeplink = jsonObject.optString("deeplink")
                    v = startDeepLink(context, deeplink)
                }
                START_TYPE_MINI_APP -> {
                    // A missing miniApp object leaves v false. A non-empty canvas switches to the
                    // business-view launch. v becomes true without checking what either
                    // AdSdkManager call did.
                    val miniApp = jsonObject.optJSONObject("miniApp")
                    miniApp?.let {
                        val originalId = miniApp.optString("id")
                        val path = miniApp.optString("path")
                        val extraData = miniApp.optString("extra_data")
                        val canvas = miniApp.optString("canvas")
                        if (TextUtils.isEmpty(canvas)) {
                            AdSdkManager.launchMiniProgram(context, originalId, path, extraData)
                        } else {
                            val businessName = miniApp.optString("business_type")
                            AdSdkManager.launchWxOpenBusinessView(context, businessName, canvas)
                        }
                        v = true
                    }
                }
                START_TYPE_LANDING_PAGE -> {
                    val url = jsonObject.optString("url")
                    v = launchNewPage(context, url)
                }
                else -> {}
            }
        }
        return v
    }

    private fun launchApp(context: Context, packageName: String?): Boolean {
        // An empty or null package name is rejected before the package manager is queried.
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        var isOpenApp = false
        nothrows {
            val packageManager: PackageManager = context.packageManager
            val intent = packageManager.getLaunchIntentForPackage(packageName!!)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // Reached only when startActivity returns normally, so true means the launch was
            // handed to the system.
            isOpenApp = true
        }
        return isOpenApp
    }

    private fun launchNewPage(context: Context, url: String): Boolean {
        // Returns true whenever startActivity returns. Exceptions are not caught here and reach
        // the nothrows block in startNextAction, leaving v false.
        val intent = appManager.webview.getBrowserIntent(url, false)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return true
    }

    private fun startDeepLink(context: Context, deeplink: String): Boolean {
        // Tries first with the intent limited to this app's own package. Only if that does not
        // return true does it retry with any app allowed.
        return if (!startDeepLink(context, deeplink, true)) {
            startDeepLink(context, deeplink, false)
        } else true
    }

    private fun startDeepLink(
        context: Context,
        deeplink: String,
        needWithPackageName: Boolean
    ): Boolean {
        var isOpenApp = false
        nothrows {
            if (!TextUtils.isEmpty(deeplink)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                if (context !is Activity) {
                    intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if (needWithPackageName) {
                    // setPackage limits resolution to activities inside this app, so a deeplink
                    // this app handles opens here before other apps are considered.
                    intent?.setPackage(context.packageName)
                }
                context.startActivity(intent)
                isOpenApp = true
            }
        }
        return isOpenApp
    }
}
