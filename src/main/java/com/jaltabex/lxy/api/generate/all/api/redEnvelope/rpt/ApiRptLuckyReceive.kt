/*
 * Describes the POST call to /tbox/rpt/lucky/receive: Request sends only activityId, and
 * Response.data reports one amount.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRptLuckyReceive {
    companion object {
        val PATH = "/tbox/rpt/lucky/receive"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId = 0
    }

    class Response {
        /**
         * Stays null until a reply fills it, so callers check it before reading amount.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var amount: Long = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"

            }
        }
    }
}
