/*
 * Declares a POST endpoint that sends a post's text, media, location and integer flags, and gets
 * back a StrollPost inside a nullable data wrapper.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollPostPublish {
    companion object {
        val PATH: String = "/stroll/post/publish"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * aigc, privacy and type are plain Ints that start at 0, location and mediaList start null,
     * and content starts empty; the caller sets whichever apply before sending.
     */
    class Request {
        /**
         * AIGC 内容
         */
        @Keep
        var aigc = 0

        /**
         * 地点信息
         */
        @Keep
        var location: StrollLocation? = null

        /**
         * 多媒体列表
         */
        @Keep
        var mediaList: List<StrollMediaItem>? = null

        /**
         * 隐私
         */
        @Keep
        var privacy = 0

        /**
         * 帖子类型
         */
        @Keep
        var type = 0

        /**
         * 文本内容
         */
        @Keep
        var content = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * 帖子信息
             */
            @Keep
            var post: StrollPost? = null

            /**
             * Uses Data::class, so a subclass of this open class still prints as Data.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
