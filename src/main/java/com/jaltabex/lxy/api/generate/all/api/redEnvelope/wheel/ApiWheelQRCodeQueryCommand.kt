/*
 * Describes the POST call to /tbox/wheel/qrcode/query: the Request sends an activityId, and the
 * Response may carry data holding a single url string.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelQRCodeQueryCommand {

    companion object {

        val METHOD = HTTP_METHOD.POST
        val PATH = "/tbox/wheel/qrcode/query"
    }

    class Request {

        @Keep
        var activityId: Int = 0
    }

    class Response {

        /**
         * Stays null when the reply has no data, so it must be checked before url is read.
         */
        @Keep
        var data: Data? = null

        open class Data {

            @Keep
            var url: String = ""

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
