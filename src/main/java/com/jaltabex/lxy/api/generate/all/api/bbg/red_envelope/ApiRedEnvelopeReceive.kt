/*
 * Declares the envelope receive endpoint: path and POST method in the companion, an idxId in
 * Request, and an optional Data in Response that echoes idxId with a receiveAmount.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.red_envelope

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRedEnvelopeReceive {
    companion object {
        val PATH = "/bbg/envelope/receive"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var idxId: Long = 0
    }

    class Response {
        /**
         * Null until assigned, so check it before reading its fields.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var idxId: Long = 0

            @Keep
            var receiveAmount: Long = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
