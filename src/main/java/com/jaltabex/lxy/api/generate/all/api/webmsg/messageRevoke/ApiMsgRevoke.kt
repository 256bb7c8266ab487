/*
 * Describes a POST endpoint by path and method; the Response carries no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmsg.messageRevoke

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMsgRevoke {
    companion object {
        val PATH = "/webmsg/revoke_msg"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * uid and midOwner are Long, while mid and to are strings.
     */
    class Request {
        @Keep
        var uid = 0L
        @Keep
        var midOwner = 0L
        @Keep
        var mid = ""
        @Keep
        var to = ""
    }

    class Response
}
