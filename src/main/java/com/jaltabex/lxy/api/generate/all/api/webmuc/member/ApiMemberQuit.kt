/*
 * Declares the POST call for leaving a room: the Request sends only roomId and the Response
 * carries no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 退出群聊
 */
class ApiMemberQuit {
    companion object {
        val PATH = "/room/quit"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0
    }

    class Response(

    )
}
