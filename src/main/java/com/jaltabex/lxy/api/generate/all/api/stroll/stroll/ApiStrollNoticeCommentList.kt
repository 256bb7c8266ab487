/*
 * Holds the request and response shapes for a POST endpoint that lists StrollNoticeComment items;
 * Request sends a Long nextVersion, and Response returns another nextVersion in Data next to the
 * comments.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * @StrollNoticeCommentList
 */

class ApiStrollNoticeCommentList {

    companion object {
        val PATH: String = "/stroll/notice/comment/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * @title @下一版本
         * @desc @下一版本
         */
        @Keep
        var nextVersion: Long = 0
    }

    /**
     * Its data field defaults to null, and comments inside Data is nullable as well, so a reader
     * needs two null checks before using the list; nextVersion falls back to 0.
     */
    class Response {

        /** @title 返回值域 */
        @Keep
        var data: Data? = null

        /**
         * @title 返回值域
         * @desc 返回值域
         */
        open class Data {
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            /**
             * @title @评论列表
             * @desc @评论列表
             */
            @Keep
            var comments: List<StrollNoticeComment>? = null

            /**
             * @title @下一版本
             * @desc @下一版本
             */
            @Keep
            var nextVersion: Long = 0

        }
    }


}
