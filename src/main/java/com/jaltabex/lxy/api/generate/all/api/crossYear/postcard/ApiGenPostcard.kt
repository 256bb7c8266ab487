/*
 * Describes the postcard generation POST endpoint: PATH and METHOD name the call, Request holds
 * three strings defaulting to empty, and Response carries no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.postcard

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiGenPostcard {

    companion object {
        val PATH: String = "/crossYear/postcard/gen"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var requestId: String = ""

        @Keep
        var clientUid: String = ""

        @Keep
        var cardWish: String = ""
    }

    class Response
}
