/*
 * Describes one POST endpoint. The request carries a saveKey string. The response's optional data
 * object holds an accessUrl string.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.qiniu

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomQiniuAccessUrl {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/qiniu/accessUrl"
    }

    class Request {
        @Keep
        var saveKey: String = ""//String
    }

    class Response {
        /**
         * Stays null when no data object is present, so check it before reading accessUrl.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var accessUrl: String = ""//String

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
