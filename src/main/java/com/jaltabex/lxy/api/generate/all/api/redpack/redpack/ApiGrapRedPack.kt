/*
 * Describes the POST "/red/grab" call, which takes the same three string fields as the check and
 * open calls and returns a DataGrab in data, or null.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiGrapRedPack{
    class Request {
        @Keep
        var redId: String = ""
        @Keep
        var vcode: String = ""
        @Keep
        var attach: String = ""
    }

    class Response {
        @Keep
        var data: DataGrab? = null
    }

    companion object {
        val PATH = "/red/grab"
        val METHOD = HTTP_METHOD.POST
    }
}
