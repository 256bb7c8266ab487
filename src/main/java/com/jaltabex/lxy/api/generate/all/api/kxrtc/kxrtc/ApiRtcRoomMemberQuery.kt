/*
 * Describes the POST call at /rtc/queryRoomMember, which is paged. Request gives pageNum, pageSize
 * and to, and Data returns the room settings together with a list of RtcRoomMember entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 会议成员查询
 *
 */
class ApiRtcRoomMemberQuery {

    companion object {
        val PATH: String = "/rtc/queryRoomMember"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * pageNum and pageSize both default to 0, and nothing here checks their range.
         */
        @Keep
        var pageNum: Long = 0

        @Keep
        var pageSize: Long = 0

        @Keep
        var to: Long = 0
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
             * Null when not filled in, which is distinct from an empty list.
             */
            @Keep
            var rtcRoomMemberList: List<RtcRoomMember>? = null

            @Keep
            var rtcRoomToken: Long = 0

            @Keep
            var rtcid: Long = 0

            @Keep
            var voipType: Int = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

}
