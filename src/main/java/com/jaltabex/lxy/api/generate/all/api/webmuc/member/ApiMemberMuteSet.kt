/*
 * Declares the POST call that sets mutes; the Request carries no duration field, only roomId and
 * memList, and the Response is empty.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 设置禁言
 */
class ApiMemberMuteSet {
    companion object {
        val PATH = "/room/member/mute/set"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0

        @Keep
        var memList: List<Long>? = null
    }

    class Response(

    )
}
