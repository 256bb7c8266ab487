/*
 * Describes the POST dfp submission: Request pairs dfp with dfpMd5 alongside uid, timestamps and
 * device ids, and Response carries no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userVersion

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/*
 * dfp提交
 * @see Request
 * @see Response
 */
@Suppress("DuplicatedCode", "ClassName", "unused")
class ApiUserDfp {
    companion object {
        val PATH = "/version/user_dfp.json"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * Every field is non-null and defaults to 0 or an empty string.
     */
    class Request {
        @Keep
        var createTime: Long = 0

        @Keep
        var uid: Long = 0

        @Keep
        var updateTime: Long = 0

        @Keep
        var dfp: String = ""

        @Keep
        var dfpMd5: String = ""

        @Keep
        var platform: String = ""

        @Keep
        var deviceId: String = ""

        /**
         * Held as one String, so a list must be joined before it is set.
         */
        @Keep
        var appList: String = ""

        @Keep
        var source: String = ""

        @Keep
        var sdid: String = ""

        @Keep
        var dhid: String = ""
    }

    class Response {

    }
}
