/*
 * Describes the /stroll/reply/list POST call. The request names a rootId and a nextVersion. The
 * response data returns a nullable list of StrollComment replies and a new nextVersion.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 评论、回复接口
 */
class ApiStrollReplyList {
    companion object {
        val PATH = "/stroll/reply/list"

        val METHOD = HTTP_METHOD.POST
    }


    class Request {
        /**
         * Here nextVersion is a Long that defaults to 0, unlike the String nextVersion used by the
         * two visit-list calls.
         */
        @Keep
        var nextVersion: Long = 0

        @Keep
        var rootId: Long = 0
    }


    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var nextVersion: Long = 0

            @Keep
            var replies: List<StrollComment>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
