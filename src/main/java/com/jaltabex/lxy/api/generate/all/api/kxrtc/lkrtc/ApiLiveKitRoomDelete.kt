/*
 * Describes the POST call that deletes the room given by rtcRoomId. The request holds only that
 * id, and Response.data declares no fields of its own.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLiveKitRoomDelete {
    companion object {
        val PATH = "/rtc/livekit/roomDelete"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var rtcRoomId = ""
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
