/*
 * Describes the POST call that sends a message in an rtc room. The companion fixes the method and
 * path, Request holds the fields to send, and Response.data wraps a Data that declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLiveKitSendMessage {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/rtc/livekit/sendMessage"
    }

    class Request {
        @Keep
        var mediaStatus: Int = 0

        @Keep
        var member: List<String>? = null

        @Keep
        var subType: Int = 0

        @Keep
        var voipType: Int = 0

        @Keep
        var to: String = ""

        @Keep
        var rtcRoomId: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
