/*
 * Describes the map-friends call. The Request carries a coordinate pair, a level and a self flag,
 * and the Response's optional Data splits users into a friends list and a nearby list of MpUser.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMpFriends {

    companion object {
        val PATH = "/bff/mp/friends"
        val METHOD = HTTP_METHOD.POST
    }

    // 请求
    class Request {
        /**
         * Both coordinates default to 0.0, so a Request sent without setting them carries the
         * point 0.0, 0.0.
         */
        @Keep
        var latitude = 0.0

        @Keep
        var longitude = 0.0

        @Keep
        var level = 0

        @Keep
        var self = false
    }

    // 响应
    class Response {
        @Keep
        var data: Data? = null

        /**
         * Each list can be null on its own, so callers must check friends and nearby separately
         * before use.
         */
        open class Data {
            @Keep
            var friends: List<MpUser>? = null

            @Keep
            var nearby: List<MpUser>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
