/*
 * Describes the POST endpoint for the wheel award receive count: Request names the activity, and
 * Response.Data returns indexId and receiveCount as Long values that stay 0 unless set.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelAwardReceiveCount {
    companion object {
        val PATH = "/tbox/wheel/award/receive/count"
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
            @Keep
            var indexId = 0L

            @Keep
            var receiveCount = 0L

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
