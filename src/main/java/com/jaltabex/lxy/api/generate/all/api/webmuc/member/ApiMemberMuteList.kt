/*
 * Declares a POST call that sends only roomId and reads back a nullable list of MuteList entries
 * under data.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 禁言列表
 */
class ApiMemberMuteList {
    companion object {
        val PATH = "/room/member/mute/list"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0
    }

    class Response {
        @Keep
        var data: List<MuteList>? = null
    }
}
