/*
 * Describes the POST call that claims a fission red envelope for a given task id and platform.
 * Response.data reports two integer amounts.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiFissionRedReceive {
    companion object {
        /**
         * Unlike the parse and query paths, this one has no .json suffix.
         */
        val PATH = "/tbox/fission/red/receive"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var taskId: String = ""

        @Keep
        var platform: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var amount: Int = 0

            @Keep
            var receiveAmount: Int = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
