/*
 * Declares a POST endpoint whose request pairs an integer action code with the post ID and author
 * ID it applies to; the response is empty.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollPostFeedback {
    companion object {
        val PATH: String = "/stroll/post/feedback"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 动作
         */
        @Keep
        var action = 0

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
