/*
 * Declares a POST endpoint that sends a post ID and an author ID and expects an empty response,
 * the same request shape as the like and unlike calls.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollPostUncollect {
    companion object {
        val PATH: String = "/stroll/post/uncollect"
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

    class Response
}
