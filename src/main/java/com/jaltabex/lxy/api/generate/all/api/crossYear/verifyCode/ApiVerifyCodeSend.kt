/*
 * Describes the POST endpoint at /crossYear/verifyCode/send, whose Request carries a single phone
 * string and whose Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.verifyCode

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiVerifyCodeSend {
    companion object {
        val PATH: String = "/crossYear/verifyCode/send"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var phone: String = ""
    }

    class Response
}
