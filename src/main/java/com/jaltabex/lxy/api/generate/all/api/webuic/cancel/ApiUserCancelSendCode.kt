/*
 * Declares the POST endpoint that sends a cancellation code; request and reply carry no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.cancel

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserCancelSendCode {
    companion object {
        val PATH = "/webuic/cancel/code"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
    }

    class Response {
    }
}
