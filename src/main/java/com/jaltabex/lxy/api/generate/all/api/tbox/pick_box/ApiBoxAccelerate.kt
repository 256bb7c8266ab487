/*
 * Describes the box accelerate call: a request shape, a response shape, and the endpoint path and
 * HTTP method, both held as constants in the companion object.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBoxAccelerate {
    class Request {
        @Keep
        var boxId: Long = 0

        @Keep
        var countdown: Int = 0

        @Keep
        var itemId: Long = 0

        @Keep
        var uid: String = ""
    }

    class Response {
        /**
         * Stays null until set, so callers must check it before reading countdown or userCurrency.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var countdown: Int = 0

            @Keep
            var userCurrency: Long = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

    }

    companion object {
        val PATH: String = "/tbox/box/accelerate"

        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
