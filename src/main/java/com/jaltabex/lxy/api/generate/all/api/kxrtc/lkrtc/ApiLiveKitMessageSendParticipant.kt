/*
 * Describes the POST call that sends one message under a topic to the single recipient named in
 * to, inside the room given by rtcRoomId. Response.data declares no fields of its own.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLiveKitMessageSendParticipant {
    companion object {
        val PATH = "/rtc/livekit/messageSendParticipant"
        val METHOD = HTTP_METHOD.POST
    }

    class Request() {
        @Keep
        var rtcRoomId = ""

        @Keep
        var to = ""

        @Keep
        var topic = ""

        @Keep
        var message = ""
    }

    class Response {
        @Keep
        var data : Data? = null

        open class Data {
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
