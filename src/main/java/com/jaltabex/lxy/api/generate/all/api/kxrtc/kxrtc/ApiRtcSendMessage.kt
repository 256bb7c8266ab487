/*
 * Describes the POST call at /rtc/sendMessage. Its Request carries a room id, a target, a member
 * list, a subType and media settings. The Response class is empty, so no reply fields are read
 * through it.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 向会议或者成员发送消息（加入会议/拒绝会议等）
 *
 */
class ApiRtcSendMessage {

    companion object {
        val PATH: String = "/rtc/sendMessage"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var mediaStatus: Int = 0

        @Keep
        var member: List<Long>? = null

        @Keep
        var rtcRoomId: Long = 0

        @Keep
        var subType: Int = 0

        @Keep
        var to: Long = 0

        @Keep
        var voipType: Int = 0
    }

    class Response

}
