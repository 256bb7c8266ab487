/*
 * Describes the POST call that removes the participant named in to from the room given by
 * rtcRoomId. Only the nullable Response.data comes back, and it has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLiveKitParticipantRemove {
    companion object {
        val PATH = "/rtc/livekit/participantRemove"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var rtcRoomId = ""

        @Keep
        var to = ""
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
