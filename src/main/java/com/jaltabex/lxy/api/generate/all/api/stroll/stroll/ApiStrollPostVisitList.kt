/*
 * Describes the /stroll/post/visit/list POST call. The request sends a String nextVersion that
 * defaults to empty. The response data returns a nullable list of StrollPostSimple items together
 * with another String nextVersion.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 获取已访问列表
 */
class ApiStrollPostVisitList {
    companion object {
        val PATH = "/stroll/post/visit/list"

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
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var posts: List<StrollPostSimple>? = null

            @Keep
            var nextVersion: String = ""

            /**
             * Renders the class simple name and a colon, followed by whatever Json.stringifyOrNull
             * returns for this object.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
