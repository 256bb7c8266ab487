/*
 * Describes one POST call to the appeal path: a Request with three string fields that default to
 * empty, an empty Response, and the path and method kept together in the companion.
 */
package com.jaltabex.lxy.api.generate.all.api.helpproxy.hp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 申诉
 */
class ApiAppealSubmit {
    class Request {
        @Keep
        var uid: String = ""
        @Keep
        var phone: String = ""
        @Keep
        var reason: String = ""
    }

    class Response

    companion object {
        /**
         * Callers read PATH and METHOD from the companion, so each call is defined by this pair
         * and the Request shape.
         */
        val PATH: String = "/hs/complaint/appeal"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
