/*
 * Declares a POST endpoint that takes a post ID and an author ID and has an empty response; its
 * request has the same two fields as the unlike call's.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollPostLike {
    companion object {
        val PATH: String = "/stroll/post/like"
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
