/*
 * Describes one POST call: Request holds the activity id to send, Response.Data holds the fields
 * read back, and the companion object pairs the path with the method for the caller.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRptUserSignInfo {
    class Request {
        @Keep
        var activityId: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var signCont: Int = 0

            @Keep
            var signDays: List<String>? = null

            @Keep
            var signStatus: Int = 0

            override fun toString(): String {
                return "${ApiRptUserSignInfo.Response.Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

    }


    companion object {
        val PATH = "/tbox/rpt/user/sign/info"
        val METHOD = HTTP_METHOD.POST
    }
}
