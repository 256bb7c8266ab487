package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * @StrollPostCommentList
 */

/**
 * @title @短视频圈-评论列表
 * @desc @短视频圈-评论列表
 */
class ApiStrollPostCommentList {

    companion object {
        val PATH: String = "/stroll/post/comment/list"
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
     * The elements of posts are StrollCommentSimple, so code that reads this list works with that
     * type.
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
            /**
             * If stringifyOrNull returns null, the result reads "Data: null"; the prefix is Data
             * even for subclasses.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            /**
             * @title @下个版本
             * @desc @下个版本
             */
            @Keep
            var nextVersion: Long = 0

            /**
             * @title @短视频圈列表
             * @desc @短视频圈列表
             */
            @Keep
            var posts: List<StrollCommentSimple>? = null

        }
    }


}
