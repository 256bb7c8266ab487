/*
 * Describes a POST endpoint whose Request carries two Strings, reqId and androidId, and whose
 * Response Data holds one nullable StrollPost, unlike the offsite detail call, which returns
 * StrollPostOffsite.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * @StrollOnsitePostDetail
 */

class ApiStrollOnsitePostDetail {

    companion object {
        val PATH: String = "/stroll/onsite/post/detail"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * @title @短视频ID
         * @desc @短视频ID
         */
        @Keep
        var reqId: String = ""

        /**
         * Declared non-null with an empty default like reqId, so neither field is ever null on the
         * Kotlin side.
         */
        @Keep
        var androidId: String = ""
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
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            /**
             * @title @短视频圈数据
             * @desc @短视频圈数据
             */
            @Keep
            var post: StrollPost? = null

        }
    }


}
