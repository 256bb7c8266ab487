/*
 * Declares the single-member kick call: roomId and uid select the member, addBlackList is a plain
 * Int flag, and the Response is empty.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 踢出群成员
 */
class ApiMemberKick {
    companion object {
        val PATH = "/room/kick"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0

        @Keep
        var uid: Long = 0

        /**
         * 是否拉黑
         */
        @Keep
        var addBlackList: Int = 0
    }

    class Response(

    )
}
