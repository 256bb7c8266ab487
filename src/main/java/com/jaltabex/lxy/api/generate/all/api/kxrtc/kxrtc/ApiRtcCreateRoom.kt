/*
 * Describes the POST call at /rtc/createRoom. Request names the target, the member list and the
 * media settings, and Response.data returns the room id, the room token and the rtcid. Every field
 * stays at 0 or null until it is set.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 发起语音/视频会议
 *
 */
class ApiRtcCreateRoom {

    companion object {
        val PATH: String = "/rtc/createRoom"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var mediaStatus: Int = 0

        @Keep
        var member: List<Long>? = null

        @Keep
        var rtcid: Long = 0

        @Keep
        var to: Long = 0

        @Keep
        var voipType: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {

            @Keep
            var rtcRoomId: Long = 0

            @Keep
            var rtcRoomToken: Long = 0

            @Keep
            var rtcid: Long = 0

            /**
             * Even for a subclass, this prints as "Data", because the label comes from Data::class
             * rather than from the runtime class.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

}
