/*
 * Describes a POST call to the evaluate-ok endpoint whose request and response declare no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserEvaluateOK {
    companion object {
        val PATH = "/user/evaluate_ok.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

    }

    class Request {
    }

    class Response {
    }
}
