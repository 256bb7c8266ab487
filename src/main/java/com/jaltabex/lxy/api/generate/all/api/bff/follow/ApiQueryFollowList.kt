/*
 * Describes a POST call to /bff/queryFollowList with an empty Request. It has the same shape as
 * ApiQueryFansList: an optional Data holding an optional list of BffUser.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.follow

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryFollowList {
    companion object {
        /** api 请求 path */
        val PATH = "/bff/queryFollowList"
        /** 请求方法 */
        val METHOD = HTTP_METHOD.POST
    }

    class Request(
    )

    /** 接口返回类型 */
    class Response internal constructor(
        @Keep
        open var data: Data? = null,
    ) {
        open class Data(
            @Keep
            var users: List<com.jaltabex.lxy.api.generate.all.api.bff.follow.BffUser>? = null,
        ) {
            /**
             * Yields the class name followed by the JSON text of this Data.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
