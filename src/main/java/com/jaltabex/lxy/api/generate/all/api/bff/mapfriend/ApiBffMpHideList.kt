/*
 * Pairs the hide-list endpoint path with POST. The Request has no fields, and the Response wraps
 * an optional Data that holds a nullable list of GhostUser entries.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBffMpHideList {

    companion object {
        val PATH = "/bff/mp/hide/list"
        val METHOD = HTTP_METHOD.POST
    }

    // 请求
    class Request {

    }

    // 响应
    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var users: List<GhostUser>? = null

            /**
             * The prefix comes from Data::class, not this::class, so even a subclass of this open
             * class prints as "Data: ...".
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
