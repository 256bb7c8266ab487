/*
 * Describes the POST endpoint for the wheel cash receive call, which sends only the activity id
 * and reads back an amount in Data.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelCashReceive {
    companion object {
        val PATH = "/tbox/wheel/cash/receive"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * A Long that starts at 0, so an unset value reads as zero rather than null.
             */
            @Keep
            var amount: Long = 0

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
