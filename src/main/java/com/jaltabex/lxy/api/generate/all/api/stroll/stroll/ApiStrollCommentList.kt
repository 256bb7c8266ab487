/*
 * Describes the comment-list call: a POST whose Request sends a postId and nextVersion, and whose
 * Response wraps the comments, a new nextVersion and totalCount in a nullable data object.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * stroll：评论列表
 */
class ApiStrollCommentList{
    companion object{
        val PATH = "/stroll/comment/list"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @field:Keep
        var postId: Long = 0

        @field:Keep
        var nextVersion: Long = 0
    }
    class Response {
        @field:Keep
        var data: Data? = null
        open class Data {
            @field:Keep
            var comments: List<StrollComment>? = null

            @field:Keep
            var nextVersion: Long = 0

            @field:Keep
            var totalCount: Int = 0
            /**
             * Prints "Data: " plus the JSON text; a null result from stringifyOrNull shows as
             * "Data: null".
             */
            override fun toString():String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
