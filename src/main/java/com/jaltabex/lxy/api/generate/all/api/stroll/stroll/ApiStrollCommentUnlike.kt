/*
 * Describes the comment-unlike call, shaped like the like call: a POST to its own PATH with the
 * same commentId and authorId Request and a Response with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * stroll：取消点赞评论
 */
class ApiStrollCommentUnlike{
    companion object{
        val PATH = "/stroll/comment/unlike"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @field:Keep
        var commentId: Long = 0

        @field:Keep
        var authorId: String = ""
    }
    class Response {
    }
}
