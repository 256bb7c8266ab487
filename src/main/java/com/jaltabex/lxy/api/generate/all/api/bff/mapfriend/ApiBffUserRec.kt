/*
 * Describes the user-recommendation call: a Request carrying md5Phone is posted to the path, and
 * the Response's optional Data holds a nullable list of RecUser.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBffUserRec {

    companion object {
        val PATH = "/bff/user/rec"
        val METHOD = HTTP_METHOD.POST
    }

    // 请求
    class Request {
        /**
         * Empty string until set. No hashing happens here, so the caller must assign the value
         * before sending.
         */
        @Keep
        var md5Phone = ""
    }

    // 响应
    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var users: List<RecUser>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
