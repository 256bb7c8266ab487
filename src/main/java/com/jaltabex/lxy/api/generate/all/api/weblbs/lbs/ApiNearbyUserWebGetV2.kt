/*
 * Describes the v2 nearby-user POST endpoint. Its Request has the same eleven fields as the first
 * version. Response.Data adds addRemainingCount, boxes, gropus and ticklePopup to the earlier
 * fields. Callers send a filled Request to PATH with METHOD and read Response.data, which stays
 * null if nothing sets it.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/** autogen, don't edit */
class ApiNearbyUserWebGetV2 {
    companion object {
        val PATH = "/weblbs/v2/nearby_user.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var age: Int = 0
        @Keep
        var fromType: Int = 0
        @Keep
        var gender: Int = 0
        @Keep
        var index: Int = 0
        @Keep
        var latitude: Double = 0.0
        @Keep
        var longitude: Double = 0.0
        @Keep
        var sex: Int = 0
        /**
         * These are non-null Strings that default to empty, so a fresh Request never holds null
         * here.
         */
        @Keep
        var bssid: String = ""
        @Keep
        var ssid: String = ""
        @Keep
        var clientType: String = ""
        @Keep
        var sdid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var addRemainingCount: Int = 0
            @Keep
            var boxes: BoxInfo? = null
            @Keep
            var continueFlag: Int = 0
            @Keep
            var gropus: List<NearbyGroup>? = null
            @Keep
            var nextIndex: Int = 0
            @Keep
            var ticklePopup: Int = 0
            @Keep
            var tickleShow: Int = 0
            @Keep
            var topInfo: TopInfo? = null
            @Keep
            var totalUsersCount: Int = 0
            @Keep
            var users: List<UserV3>? = null

            /**
             * Only the Data block has this string form; Response itself keeps the default
             * toString.
             */
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
