/*
 * Declares the POST endpoint that unfreezes the user; request and reply carry no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.cancel

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserUnFreeze {
    companion object {
        val PATH = "/webuic/user/unfreeze"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
    }

    class Response {
    }
}
