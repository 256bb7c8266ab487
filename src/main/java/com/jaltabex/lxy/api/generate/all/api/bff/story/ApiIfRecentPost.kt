/*
 * Pairs the PATH below with POST; the request has no fields, and the response wraps a single
 * integer flag in a nullable Data.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiIfRecentPost {
    companion object {
        val PATH = "/bff/story/if/recent"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Defaults to 0, so a Data built without this value cannot be told apart from one
             * holding 0.
             */
            @Keep
            var flag: Int = 0

            override fun toString(): String =
                "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
