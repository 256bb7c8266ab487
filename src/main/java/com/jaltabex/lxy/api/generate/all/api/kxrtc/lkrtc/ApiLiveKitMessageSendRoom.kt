/*
 * Describes the POST call that sends a message under a topic to the whole room given by rtcRoomId.
 * Unlike the participant variant, there is no to field. Response.data declares no fields of its
 * own.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLiveKitMessageSendRoom {
    companion object {
        val PATH = "/rtc/livekit/messageSendRoom"
        val METHOD = HTTP_METHOD.POST
    }

    class Request() {
        @Keep
        var rtcRoomId = ""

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
