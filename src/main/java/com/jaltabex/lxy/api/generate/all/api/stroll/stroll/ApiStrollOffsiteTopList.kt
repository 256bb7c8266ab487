/*
 * Describes a POST endpoint whose Request sends no fields and whose Response Data returns a
 * nullable list of StrollPostTop and a Long timestamp.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * @StrollOffsiteTopList
 */

/**
 * @title @获取热门动态页面动态
 * @desc @获取热门动态页面动态
 */
class ApiStrollOffsiteTopList {

    companion object {
        val PATH: String = "/stroll/offsite/top/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * Declares no properties, so there is nothing to set on it before the call.
     */
    class Request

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
             * @title @短视频圈列表
             * @desc @短视频圈列表
             */
            @Keep
            var postList: List<StrollPostTop>? = null

            /**
             * Keeps the default 0 unless the response fills it, so a 0 here cannot be told apart
             * from a missing value.
             */
            @Keep
            var timestamp: Long = 0

        }
    }


}
