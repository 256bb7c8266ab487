/*
 * Describes the comment-publish call: a POST whose Request carries postId, rootId, toAuthorId,
 * text content, a type code and an optional media list, and whose Response holds one StrollComment
 * inside nullable data.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * stroll：发布评论
 */
class ApiStrollCommentPublish{
    companion object{
        val PATH = "/stroll/comment/publish"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @field:Keep
        var postId: Long = 0

        @field:Keep
        var rootId: Long = 0

        @field:Keep
        var toAuthorId: String = ""

        @field:Keep
        var content: String = ""

        @field:Keep
        var type: Int = 0

        /**
         * Null by default, unlike the other Request fields, which default to 0 or an empty string.
         */
        @field:Keep
        var mediaList: List<StrollMediaItem>? = null
    }
    class Response {
        /**
         * Stays null until set, so readers must check both data and data.comment before use.
         */
        @field:Keep
        var data: Data? = null
        open class Data {
            @field:Keep
            var comment: StrollComment? = null
            override fun toString():String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
