/*
 * Declares a POST call to /room/member/add whose Request sends roomId, an Int applyType and two
 * strings, checkAnswer and applyContent.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 群成员-直接添加群成员
 */
class ApiRoomMemberAdd {
    companion object {
        val PATH = "/room/member/add"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0

        @Keep
        var applyType: Int = 0

        @Keep
        var checkAnswer: String = ""

        @Keep
        var applyContent: String = ""
    }

    class Response(

    )
}
