/*
 * Declares a paged POST endpoint: the request sends nextVersion, and the response returns a new
 * nextVersion plus a list of StrollPostSimple items.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollPostLikeList {
    companion object {
        val PATH: String = "/stroll/post/like/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * Starts at 0L; a later request can take the nextVersion returned in the previous
         * response.
         */
        @Keep
        var nextVersion = 0L
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var nextVersion = 0L

            @Keep
            var posts: List<StrollPostSimple>? = null

            /**
             * Uses Data::class, so a subclass of this open class still prints as Data.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
