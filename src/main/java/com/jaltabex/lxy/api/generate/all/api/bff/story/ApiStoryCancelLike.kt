/*
 * Pairs the PATH below with POST; the request names one story by Long id, and the response's
 * nullable Data carries an integer status.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStoryCancelLike {
    companion object {
        val PATH = "/bff/story/like/cancel"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * Stays 0 if the caller never sets it.
         */
        @Keep
        var storyId: Long = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Defaults to 0, so a Data created without a status value holds 0.
             */
            @Keep
            var status: Int = 0

            override fun toString(): String =
                "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
