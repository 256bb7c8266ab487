/*
 * Describes the POST call that sends a command code and an Android ID to the fission parse
 * endpoint. The caller fills Request, and the reply maps onto Response, whose nullable data
 * carries the parsed display and link fields.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiFissionParseCommand {
    companion object {
        val PATH = "/tbox/fission/command/parse.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var commandCode: String = ""

        @Keep
        var androidId = ""

    }

    class Response {
        @Keep
        var data: Data? = null

        /**
         * Data is open, but toString names the class through the static Data reference, so a
         * subclass would still print as Data.
         */
        open class Data {
            @Keep
            var subType: Int = 0

            @Keep
            var actionUrl: String = ""

            @Keep
            var uiType: Int = 0

            @Keep
            var parseUid: String = ""

            @Keep
            var icon: String = ""

            @Keep
            var channelId: String = ""

            @Keep
            var nickname: String = ""

            @Keep
            var buttonText: String = ""

            @Keep
            var desc: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

        }
    }
}
