/*
 * Describes the POST call to /tbox/rpt/current/step: a Request with three integer fields goes out,
 * and the reply lands in Response.data, a Data with no fields of its own.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRptCurrentStep {
    companion object {
        val PATH = "/tbox/rpt/current/step"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId = 0

        @Keep
        var luckyBase = 0

        @Keep
        var step = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * The prefix comes from Data::class, so subclasses still print Data.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"

            }
        }
    }
}
