/*
 * Describes a GET call to the punish-detail path, keyed by a judge id and a uid string. The
 * Response nests a Data object holding a PunishDetail and an integer status.
 */
package com.jaltabex.lxy.api.generate.all.api.helpproxy.hp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPunishDetail {
    class Request {
        @Keep
        var judgeId: Long = 0
        @Keep
        var uid: String = ""
    }

    class Response {
        /**
         * Null until set, and Data's detail is nullable too, so code reading the detail checks
         * both levels.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var detail: PunishDetail? = null
            @Keep
            var punishStatus: Int = 0

            override fun toString(): String {
                // Builds the text from the class's simple name followed by the result of
                // Json.stringifyOrNull on this object.
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    companion object {
        val PATH: String = "/hs/complaint/punishDetail"
        val METHOD: HTTP_METHOD = HTTP_METHOD.GET
    }
}
