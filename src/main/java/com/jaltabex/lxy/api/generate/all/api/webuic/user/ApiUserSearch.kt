/*
 * Describes a POST call that searches for a user with six string parameters. The reply's data maps
 * onto a small Data type that adds four fields to UserProp, and its toString shows the object as
 * JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserSearch {
    companion object {
        val PATH = "/user/search_user.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

    }

    class Request {
        /**
         * Each parameter defaults to an empty string, so any parameter the caller skips is sent as
         * "".
         */
        @Keep
        var sdid: String = ""

        @Keep
        var td: String = ""

        @Keep
        var ta: String = ""

        @Keep
        var ic: String = ""

        @Keep
        var phone: String = ""

        @Keep
        var source: String = ""
    }

    class Response {
        /**
         * This is null unless the reply sets it, which callers must handle before reading the
         * match.
         */
        @Keep
        var data: Data? = null

        open class Data : UserProp() {
            @Keep
            var carData: String = ""

            @Keep
            var exid: String = ""

            @Keep
            var initedTime: Long = 0

            @Keep
            var riskLevel: Int = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
