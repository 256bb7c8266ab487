/*
 * Declares the POST endpoint that confirms cancellation with a code; its reply carries no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.cancel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserCancelConfirm {
    companion object {
        val PATH = "/webuic/cancel/confirm"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @Keep
        var code: String = ""
    }

    class Response {
    }
}
