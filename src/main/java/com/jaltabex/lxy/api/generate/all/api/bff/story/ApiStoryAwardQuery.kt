/*
 * Pairs the PATH below with POST; the request has no fields, and the response's nullable Data
 * reports an integer awardStatus and a Long totalAmount.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStoryAwardQuery {
    companion object {
        val PATH = "/bff/story/award/query"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var awardStatus: Int = 0

            /**
             * Long rather than Int, so totals above 2147483647 still fit; both fields default to
             * 0.
             */
            @Keep
            var totalAmount: Long = 0

            override fun toString(): String =
                "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
