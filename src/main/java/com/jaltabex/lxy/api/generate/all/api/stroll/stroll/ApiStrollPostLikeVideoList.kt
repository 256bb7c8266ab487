/*
 * Has the same paging shape as the like list call, but each returned post is a full StrollPost
 * rather than a StrollPostSimple.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollPostLikeVideoList {
    companion object {
        val PATH: String = "/stroll/post/like/video/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * Starts at 0L; the nextVersion from the previous response can be sent here in the
         * following request.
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
            var posts: List<StrollPost>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
