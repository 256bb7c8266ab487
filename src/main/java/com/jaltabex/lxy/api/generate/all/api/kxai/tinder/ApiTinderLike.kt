/*
 * Pairs a POST request body that carries uid and op with a response type that has no fields, and
 * puts the endpoint path and method in the companion object.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.tinder

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiTinderLike {
    class Request {


        @Keep
        var uid: String = ""

        @Keep
        var op: String = ""

    }

    class Response {

    }

    companion object {
        val PATH = "/kxai/tinder/like"
        val METHOD = HTTP_METHOD.POST




    }
}
