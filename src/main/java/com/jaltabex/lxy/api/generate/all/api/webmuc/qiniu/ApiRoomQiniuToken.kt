/*
 * Pairs the POST method with the token path. The request declares no fields, and the response's
 * optional data carries a single token string.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.qiniu

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomQiniuToken {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/qiniu/token"
    }

    class Request {
    }

    class Response {
        /**
         * Null unless a data object is present, so reading qiNiuToken needs a null check first.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var qiNiuToken: String = ""//String

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
