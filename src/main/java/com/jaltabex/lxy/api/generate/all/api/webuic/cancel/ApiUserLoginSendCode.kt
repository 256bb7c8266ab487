/*
 * Declares the POST endpoint that sends a login code for a phone; @Keep leaves the request fields
 * in place through code shrinking.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.cancel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserLoginSendCode {
    companion object {
        val PATH = "/webuic/login/code"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @Keep
        var phone: String = ""
        @Keep
        var ic: String = ""
    }

    class Response {
    }
}
