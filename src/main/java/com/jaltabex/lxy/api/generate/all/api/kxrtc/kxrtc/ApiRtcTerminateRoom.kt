/*
 * Describes the POST call at /rtc/terminate. Its Request names a single rtcRoomId, and the empty
 * Response carries no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 结束会议
 *
 */
class ApiRtcTerminateRoom {

    companion object {
        val PATH: String = "/rtc/terminate"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var rtcRoomId: Long = 0
    }

    class Response

}
