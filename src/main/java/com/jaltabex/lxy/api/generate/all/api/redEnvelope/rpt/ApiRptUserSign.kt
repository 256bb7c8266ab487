/*
 * Describes the POST call to /tbox/rpt/user/sign: Request sends activityId, and Response.data
 * returns a single signStatus integer.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRptUserSign {
    companion object {
        val PATH = "/tbox/rpt/user/sign"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Starts at 0, so a reply that never sets it reads as 0.
             */
            @Keep
            var signStatus = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"

            }
        }
    }
}
