/*
 * Describes the POST call that creates a room at PATH. A caller fills Request, sends it with
 * METHOD, and reads the room id, LiveKit URL and room token from Response.data. That field is
 * nullable, so callers must check it before reading the values.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLiveKitCreateRoom {
    companion object {
        val PATH = "/rtc/livekit/roomCreate"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var to = ""

        @Keep
        var voipType = 0

        @Keep
        var mediaStatus = 0

        @Keep
        var member : MutableList<String>? = null
    }

    class Response {
        @Keep
        var data : Data? = null

        open class Data {
            @Keep
            var chargePowerUnit: Int = 0

            @Keep
            var rtcRoomId: String = ""

            @Keep
            var livekitUrl : String = ""

            @Keep
            var rtcRoomToken: String = ""

            override fun toString(): String {
                // Uses Data::class rather than this::class, so a subclass of this open class still
                // prints the "Data:" prefix.
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
