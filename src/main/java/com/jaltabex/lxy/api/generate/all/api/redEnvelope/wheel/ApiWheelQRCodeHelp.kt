/*
 * Describes the POST call to /tbox/wheel/qrcode/help: the Request sends one code string, and the
 * Response may carry data with a parseUid, channelId, subType, icon and nickname. Callers pair
 * METHOD and PATH from the companion with these two bodies.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelQRCodeHelp {

    companion object {

        val METHOD = HTTP_METHOD.POST
        val PATH = "/tbox/wheel/qrcode/help"
    }

    class Request {

        @Keep
        var code: String = ""
    }

    class Response {

        /**
         * Stays null when the reply has no data, so it must be checked before any of its fields
         * are read.
         */
        @Keep
        var data: Data? = null

        open class Data {

            @Keep
            var parseUid: String = ""
            @Keep
            var channelId: String = ""
            @Keep
            var subType: Int = 0
            @Keep
            var icon: String = ""
            @Keep
            var nickname: String = ""

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
