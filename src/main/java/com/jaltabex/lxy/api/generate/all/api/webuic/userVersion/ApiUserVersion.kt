/*
 * Describes the POST version-upgrade check, whose Request reports channel, app version and device
 * identity fields and whose Response reads no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userVersion

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/*
 * 版本升级
 * @see Request
 * @see Response
 */
@Suppress("DuplicatedCode", "ClassName", "unused")
class ApiUserVersion {
    companion object {
        /**
         * Shares the /version prefix with ApiUserDfp rather than the /webuic prefix used by the
         * tag calls.
         */
        val PATH = "/version/user_version.json"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * Every field is a String defaulting to empty, so numeric values such as versionCode must be
     * turned into text before assignment.
     */
    class Request {
        @Keep
        var phone: String = ""

        @Keep
        var channelId: String = ""

        @Keep
        var currentChannelId: String = ""

        @Keep
        var platform: String = ""

        @Keep
        var deviceName: String = ""

        @Keep
        var versionName: String = ""

        @Keep
        var versionCode: String = ""

        @Keep
        var localOldVersionCode: String = ""

        @Keep
        var imei: String = ""

        @Keep
        var imsi: String = ""

        @Keep
        var osVersion: String = ""

        @Keep
        var resolution: String = ""

        @Keep
        var carrier: String = ""

        @Keep
        var deviceId: String = ""

        /**
         * Held as a String like the rest, so any flag must be set in textual form.
         */
        @Keep
        var simulator: String = ""

        @Keep
        var upgrade: String = ""

        @Keep
        var manufacturer: String = ""

        @Keep
        var dfp: String = ""

        @Keep
        var idfa: String = ""

        @Keep
        var idfv: String = ""

        @Keep
        var androidID: String = ""

        @Keep
        var uiType: String = ""

        @Keep
        var oaid: String = ""

        @Keep
        var sdid: String = ""

        @Keep
        var ua: String = ""

        @Keep
        var mdaDhid: String = ""

        @Keep
        var mac: String = ""

        @Keep
        var oneId: String = ""
    }

    /**
     * Carries no fields, so nothing from the reply is read through this class.
     */
    class Response {

    }
}
