/*
 * Declares a POST endpoint with the same two-field request as the like call, a post ID and an
 * author ID, and an empty response.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollPostUnlike {
    companion object {
        val PATH: String = "/stroll/post/unlike"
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
