/*
 * Declares the envelope use endpoint: path and POST method in the companion, a Request naming both
 * an envelope idxId and an itemId, and a Response whose optional Data returns only an idxId.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.red_envelope

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRedEnvelopeUse {
    companion object {
        val PATH = "/bbg/envelope/use"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var idxId: Long = 0

        @Keep
        var itemId: Long = 0

    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var idxId: Long = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
