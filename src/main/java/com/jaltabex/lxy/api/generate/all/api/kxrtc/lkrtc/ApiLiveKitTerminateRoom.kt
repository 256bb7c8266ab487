/*
 * Describes the POST call that terminates an rtc room. Request sends the target, the room id and a
 * reason code, all empty strings by default; the response Data declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLiveKitTerminateRoom {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/rtc/livekit/terminate"
    }

    class Request {
        @Keep
        var to: String = ""

        @Keep
        var rtcRoomId: String = ""

        @Keep
        var reasonCode: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Data::class is fixed at compile time, so the prefix stays "Data" even for a subclass
             * of this open class.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
