/*
 * Declares a POST endpoint that sends a post ID and an author ID together with an integer channel
 * and a target string, and gets back the text and links for sharing inside a nullable data
 * wrapper.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollPostShare {
    companion object {
        val PATH: String = "/stroll/post/share"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 分享渠道
         */
        @Keep
        var channel = 0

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

        /**
         * A plain String sent alongside channel; it starts empty.
         */
        @Keep
        var to = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        /**
         * All five fields are non-null Strings that start empty, so reading them needs no null
         * check once data itself is non-null.
         */
        open class Data {
            /**
             * 分享内容
             */
            @Keep
            var url: String = ""

            /**
             * 分享标题
             */
            @Keep
            var title: String = ""

            /**
             * 分享介绍
             */
            @Keep
            var intro: String = ""

            /**
             * 缩略图
             */
            @Keep
            var thumnail: String = ""

            /**
             * 跳转地址
             */
            @Keep
            var link: String = ""

            /**
             * Uses Data::class, so a subclass of this open class still prints as Data.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
