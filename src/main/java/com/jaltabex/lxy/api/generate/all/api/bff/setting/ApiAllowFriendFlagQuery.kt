/*
 * Describes the endpoint that reads allowFriendFlag: an empty Request is sent by POST to PATH, and
 * the reply maps into Response, whose data may be null.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.setting

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAllowFriendFlagQuery {
    class Request
    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var allowFriendFlag: Int = 0
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
    companion object {
        val PATH = "/bff/setting/allowFriendFlag/query"
        val METHOD = HTTP_METHOD.POST
    }
}
