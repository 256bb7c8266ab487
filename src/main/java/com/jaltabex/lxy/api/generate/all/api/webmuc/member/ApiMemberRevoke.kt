/*
 * Declares a POST call to /room/revoke taking roomId and a nullable uids list, with an empty
 * Response.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 撤回群消息
 */
class ApiMemberRevoke {
    companion object {
        val PATH = "/room/revoke"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0

        @Keep
        var uids: List<Long>? = null
    }

    class Response(

    )
}
