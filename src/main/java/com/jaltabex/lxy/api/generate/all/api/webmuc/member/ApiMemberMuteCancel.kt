/*
 * Declares the POST call that lifts mutes; its Request takes roomId plus memList, the same shape
 * ApiMemberMuteSet posts.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 解除禁言
 */
class ApiMemberMuteCancel {
    companion object {
        val PATH = "/room/member/mute/cancel"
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
