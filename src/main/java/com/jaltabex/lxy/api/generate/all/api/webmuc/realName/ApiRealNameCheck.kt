/*
 * Declares a POST endpoint with field-less request and response classes, so the method and path
 * are its only details.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.realName

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRealNameCheck {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/realname/check"
    }

    class Request {
    }

    class Response {
    }
}
