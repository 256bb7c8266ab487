/*
 * Describes the ghost-state query: an empty Request is posted, and the Response's optional Data
 * reports a single Int, ghost.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMpGhostState {

    companion object {
        val PATH = "/bff/mp/ghost/state"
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
            /**
             * Starts at 0, which is also the value a caller reads if nothing assigns it.
             */
            @Keep
            var ghost = 0

            /**
             * Because the prefix comes from Data::class, the text reads "Data: ..." with no
             * mention of ApiMpGhostState.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
