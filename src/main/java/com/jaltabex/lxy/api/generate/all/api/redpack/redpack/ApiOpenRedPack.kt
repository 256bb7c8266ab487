/*
 * Describes the POST "/red/open" call; its request mirrors the grab request, and its data holds a
 * DataOpen, which can carry a DataDetail or a DataGrab.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiOpenRedPack{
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
        var data: DataOpen? = null
    }

    companion object {
        val PATH = "/red/open"
        val METHOD = HTTP_METHOD.POST
    }
}
