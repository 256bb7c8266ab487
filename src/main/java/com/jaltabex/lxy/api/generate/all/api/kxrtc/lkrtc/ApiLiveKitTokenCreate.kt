/*
 * Describes the POST call that asks for a room token. Request sends only the room id, and
 * Response.data, when present, returns that id with a token and a URL.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLiveKitTokenCreate {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/rtc/livekit/tokenCreate"
    }

    class Request {
        @Keep
        var rtcRoomId: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        /**
         * Each field starts as an empty string; toString prints "Data: " followed by whatever
         * Json.stringifyOrNull returns for this instance.
         */
        open class Data {
            @Keep
            var rtcRoomId: String = ""

            @Keep
            var rtcRoomToken: String = ""

            @Keep
            var livekitUrl: String = ""

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
