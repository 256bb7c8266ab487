/*
 * Describes a POST endpoint that takes a String reqId and answers with a Data holding one nullable
 * StrollPostOffsite.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * @StrollOffsitePostDetail
 */

class ApiStrollOffsitePostDetail {

    companion object {
        val PATH: String = "/stroll/offsite/post/detail"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var reqId: String = ""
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
             * Prints the fixed label Data plus the JSON text, the same as the other Data classes
             * here.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            /**
             * @title @短视频圈数据
             * @desc @短视频圈数据
             */
            @Keep
            var post: StrollPostOffsite? = null

        }
    }


}
