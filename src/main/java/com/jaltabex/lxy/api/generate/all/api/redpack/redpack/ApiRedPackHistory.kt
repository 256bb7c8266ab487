/*
 * Describes the POST "/red/history" call, whose request has a Long indexTs and integer type and
 * year, all zero by default, and whose data holds a RedpackHistory or null.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRedPackHistory{
    class Request {
        @Keep
        var indexTs: Long = 0
        @Keep
        var type: Int = 0
        @Keep
        var year: Int = 0
    }

    class Response {
        @Keep
        var data: RedpackHistory? = null
    }

    companion object {
        val PATH = "/red/history"
        val METHOD = HTTP_METHOD.POST
    }
}
