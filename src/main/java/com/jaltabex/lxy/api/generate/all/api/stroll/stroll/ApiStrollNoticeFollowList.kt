package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * @StrollNoticeFollowList
 */

/**
 * @title @获取关注信息
 * @desc @获取关注信息
 */
class ApiStrollNoticeFollowList {

    companion object {
        val PATH: String = "/stroll/notice/follow/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * Request.nextVersion and Data.nextVersion are both Long, so the value returned can be
     * assigned back here unchanged.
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
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            /**
             * @title @粉丝列表
             * @desc @粉丝列表
             */
            @Keep
            var fans: List<StrollFans>? = null

            /**
             * @title @下一版本
             * @desc @下一版本
             */
            @Keep
            var nextVersion: Long = 0

        }
    }


}
