/*
 * Describes the POST call at /rtc/queryRtcRoomInfo. Its Request names a single rtcRoomId, and the
 * answering Data holds that room's existence flag, token, rtcid and media settings.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 会议信息查询
 *
 */
class ApiRtcRoomInfoQuery {

    companion object {
        val PATH: String = "/rtc/queryRtcRoomInfo"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var rtcRoomId: Long = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {

            @Keep
            var mediaStatus: Int = 0

            @Keep
            var rtcRoomId: Long = 0

            /**
             * Defaults to false, so a Data whose flag was never filled in reads the same as a room
             * that does not exist.
             */
            @Keep
            var rtcRoomIsExist: Boolean = false

            @Keep
            var rtcRoomToken: Long = 0

            @Keep
            var rtcid: Long = 0

            @Keep
            var voipType: Int = 0

            /**
             * The label uses Data's name, not a subclass's.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

}
