/*
 * Describes the comment-like call: a POST to PATH whose Request names a comment by id and its
 * author by id, and whose Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * stroll：点赞评论
 */
class ApiStrollCommentLike{
    companion object{
        val PATH = "/stroll/comment/like"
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
