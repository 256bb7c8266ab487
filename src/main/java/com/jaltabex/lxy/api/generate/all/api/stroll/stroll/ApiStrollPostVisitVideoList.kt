/*
 * Describes the /stroll/post/visit/video/list POST call. Its shape matches the visit-list call,
 * but it returns full StrollPost items instead of StrollPostSimple. Paging uses a String
 * nextVersion in both the request and the response.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 获取已访问列表
 */
class ApiStrollPostVisitVideoList {
    companion object {
        val PATH = "/stroll/post/visit/video/list"

        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 首次不传值，分页时，传递上次的值
     */
    class Request {

        @Keep
        var nextVersion: String = ""
    }


    class Response {
        /**
         * Stays null unless it is set, so readers must handle a response that has no data object
         * before they reach posts.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var posts: List<StrollPost>? = null

            @Keep
            var nextVersion: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
