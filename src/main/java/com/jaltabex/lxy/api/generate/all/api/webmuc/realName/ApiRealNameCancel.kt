/*
 * Declares a POST endpoint whose request and response classes both declare no fields, so only the
 * method and path describe the call.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.realName

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRealNameCancel {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/realname/cancel"
    }

    class Request {
    }

    class Response {
    }
}
