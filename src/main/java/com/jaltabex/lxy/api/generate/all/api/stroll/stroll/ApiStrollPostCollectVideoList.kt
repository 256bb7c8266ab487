package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * @StrollPostCollectVideoList
 */

/**
 * @title @短视频圈-收藏短视频
 * @desc @短视频圈-收藏短视频
 */
class ApiStrollPostCollectVideoList {

    companion object {
        val PATH: String = "/stroll/post/collect/video/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * This has the same Long type as Data.nextVersion below, so a reply's value can be copied here
     * directly.
     */
    class Request {
        /**
         * @title @版本
         * @desc @版本
         */
        @Keep
        var nextVersion: Long = 0
    }

    /**
     * data is nullable and so is posts inside it; an absent list and an empty list are separate
     * cases for callers.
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
            var posts: List<StrollPost>? = null

        }
    }


}
