/*
 * Describes the POST "/red/check" call: a request of three string fields, and a response whose
 * only field, data, holds a CheckResult or null.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiCheckRedPack{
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
        var data: CheckResult? = null
    }

    companion object {
        val PATH = "/red/check"
        val METHOD = HTTP_METHOD.POST
    }
}
