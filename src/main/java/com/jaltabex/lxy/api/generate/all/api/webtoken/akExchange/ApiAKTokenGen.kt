/*
 * Describes one POST call to /token/ak. The companion holds its method and path, Request holds the
 * string fields sent, and Response holds the fields returned, all defaulting to empty or zero.
 */
package com.jaltabex.lxy.api.generate.all.api.webtoken.akExchange

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAKTokenGen {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/token/ak"
    }
    class Request {
        @Keep
        var sessionId: String = ""
        @Keep
        var refreshKey: String = ""
        @Keep
        var hashKey: String = ""
        @Keep
        var sdid: String = ""
        @Keep
        var td: String = ""
        @Keep
        var ta: String = ""
        @Keep
        var k1: String = ""
        @Keep
        var k2: String = ""
    }
    class Response {
        @Keep
        var sync: Int = 0
        @Keep
        var key: String = ""
        @Keep
        var iv: String = ""
        @Keep
        var exid: String = ""
        /**
         * This is a separate field from Request.k2, and nothing here links the two values.
         */
        @Keep
        var k2: String = ""
    }
}
