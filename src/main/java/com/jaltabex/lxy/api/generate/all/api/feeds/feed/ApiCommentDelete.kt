/*
 * Pairs the comment-delete path and POST method with a Request reusing every Comment field.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep

class ApiCommentDelete {
    companion object {
        val PATH = "/feed/comment/delete"
        val METHOD = com.jaltabex.lxy.permission.HTTP_METHOD.POST
    }

    class Request : Comment()

    class Response {
        /**
         * Stays null when the reply holds no feed.
         */
        @Keep
        var data: Feed? = null  // 评论所属的feed
    }
}
