package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * @StrollPostCollectList
 */

/**
 * @title @收藏动态列表
 * @desc @收藏动态列表
 */
class ApiStrollPostCollectList {

    companion object {
        val PATH: String = "/stroll/post/collect/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * nextVersion is a Long that matches Response.Data.nextVersion, so the returned value can be
     * passed back unchanged.
     */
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
             * The label stays Data for any subclass, since it comes from Data::class rather than
             * the runtime class.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            /**
             * @title @下一版本
             * @desc @下一版本
             */
            @Keep
            var nextVersion: Long = 0

            /**
             * @title @动态列表
             * @desc @动态列表
             */
            @Keep
            var posts: List<StrollPostSimple>? = null

        }
    }


}
