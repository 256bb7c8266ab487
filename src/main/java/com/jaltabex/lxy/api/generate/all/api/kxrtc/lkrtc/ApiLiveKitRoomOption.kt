/*
 * Describes the POST call that sends a version string and gets room options back in
 * Response.data.options.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLiveKitRoomOption {
    companion object {
        val PATH = "/rtc/livekit/roomOption"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var version = ""
    }

    class Response {
        @Keep
        var data : Data? = null

        open class Data {
            /**
             * Holds the options as one plain string that defaults to empty, so callers must parse
             * it themselves.
             */
            @Keep
            var options = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
