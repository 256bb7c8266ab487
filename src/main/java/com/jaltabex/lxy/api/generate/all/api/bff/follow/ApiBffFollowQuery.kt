/*
 * Describes a POST call to /bff/followQuery that sends a string uid and reads back a follow status
 * inside an optional Data.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.follow

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBffFollowQuery {
    companion object {
        /** api 请求 path */
        val PATH = "/bff/followQuery"
        /** 请求方法 */
        val METHOD = HTTP_METHOD.POST
    }

    class Request(
        @Keep
        var uid: String = "",
    )

    /** 接口返回类型 */
    class Response internal constructor(
        @Keep
        open var data: Data? = null,
    ) {
        /**
         * Carries the same Int followStatus field that ApiBffFollow.Request sends.
         */
        open class Data(
            @Keep
            var followStatus: Int = 0,
        ) {
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
