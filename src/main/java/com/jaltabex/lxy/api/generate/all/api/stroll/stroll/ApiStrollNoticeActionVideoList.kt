/*
 * Holds the request and response shapes for one POST endpoint: the companion names its path and
 * method, Request carries a Long nextVersion, and Response wraps a nullable Data with a list of
 * StrollPost actions and its own nextVersion.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * @StrollNoticeActionVideoList
 */

class ApiStrollNoticeActionVideoList {

    companion object {
        val PATH: String = "/stroll/notice/action/video/list"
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
             * Uses Data::class rather than this::class, so subclasses of this open class still
             * print as Data; if stringifyOrNull yields null, the text null is appended after the
             * colon.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            /**
             * @title @短视频动作列表
             * @desc @短视频动作列表
             */
            @Keep
            var actions: List<StrollPost>? = null

            /**
             * @title @下一版本
             * @desc @下一版本
             */
            @Keep
            var nextVersion: Long = 0

        }
    }


}
