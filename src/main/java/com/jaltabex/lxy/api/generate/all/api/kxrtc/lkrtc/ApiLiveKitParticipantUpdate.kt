/*
 * Describes the POST call that replaces the metadata of the participant named in to, within the
 * room rtcRoomId. The metadata is sent as a single plain string, and the response carries no
 * fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLiveKitParticipantUpdate {
    companion object {
        val PATH = "/rtc/livekit/participantUpdate"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var rtcRoomId = ""

        @Keep
        var to = ""

        @Keep
        var metadata = ""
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
