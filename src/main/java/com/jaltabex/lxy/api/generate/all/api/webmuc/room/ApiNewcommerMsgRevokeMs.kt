/*
 * Describes a POST call that names a message by roomId and the string mid. Its response class
 * declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiNewcommerMsgRevokeMs {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/newcommerMsg/revokeMs"
    }

    class Request {
        @Keep
        var roomId: Long = 0L//Long
        @Keep
        var mid: String = ""//String
    }

    class Response {
    }
}
