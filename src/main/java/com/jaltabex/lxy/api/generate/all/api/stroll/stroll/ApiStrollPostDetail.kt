/*
 * Declares a POST endpoint that sends a post ID and an author ID, and gets back one StrollPost
 * inside a nullable data wrapper.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollPostDetail {
    companion object {
        val PATH: String = "/stroll/post/detail"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 帖子 ID
         */
        @Keep
        var postId = 0L

        /**
         * 作者 ID
         */
        @Keep
        var authorId = ""
    }

    class Response {
        /**
         * Starts null, so check it, and then its post, before use.
         */
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * 帖子信息
             */
            @Keep
            var post: StrollPost? = null

            /**
             * Uses Data::class rather than this::class, so a subclass of this open class still
             * prints as Data.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
