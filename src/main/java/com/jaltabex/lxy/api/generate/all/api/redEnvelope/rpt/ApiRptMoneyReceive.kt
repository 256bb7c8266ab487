/*
 * Describes the POST call to /tbox/rpt/money/receive: Request sends activityId, receiveType and
 * the two device identifiers, and Response.data returns the amount and a receive count.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRptMoneyReceive {
    companion object {
        val PATH = "/tbox/rpt/money/receive"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId = 0

        /**
         * Defaults to 0, like activityId; nothing here checks that either one was set.
         */
        @Keep
        var receiveType = 0

        @Keep
        var androidId: String = ""

        @Keep
        var oaid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var amount: Long = 0

            @Keep
            var receiveCount = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"

            }
        }
    }
}
