/*
 * Describes the /stroll/website/query POST call, which pages through StrollWebsitePost items for
 * one tag. The request sends the tag and a Long nextVersion that defaults to 0. The response data
 * returns the posts and a new Long nextVersion.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 按标签查询站点帖子
 */
class ApiStrollWebsiteQuery {
    companion object {
        val PATH = "/stroll/website/query"

        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 下一页版本号
         */
        @Keep
        var nextVersion: Long = 0

        /**
         * 标签名
         */
        @Keep
        var tag: String = ""

    }

    class Response {
        /**
         * Defaults to null, and posts inside it is also nullable, so reading the list needs two
         * null checks: one on data and one on data.posts.
         */
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * 下一页版本号
             */
            @Keep
            var nextVersion: Long = 0

            /**
             * 帖子列表，图文列表、分页
             */
            @Keep
            var posts: List<StrollWebsitePost>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
