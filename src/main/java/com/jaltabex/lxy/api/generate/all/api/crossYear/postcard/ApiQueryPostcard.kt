/*
 * Describes the postcard query POST endpoint: a Request with one client id, and a Response whose
 * data wraps a list of Postcard objects.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.postcard

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryPostcard {

    companion object {
        val PATH: String = "/crossYear/postcard/query"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var clientUid: String = ""
    }

    class Response {
        /**
         * Both data and its postcards list default to null, so callers must check each level.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var postcards: List<Postcard>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
