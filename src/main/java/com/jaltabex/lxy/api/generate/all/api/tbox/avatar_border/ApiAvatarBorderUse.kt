/*
 * Declares the avatar border use call: a POST that sends the per-user idxId of an owned border. It
 * returns an optional data object that holds an idxId of its own.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAvatarBorderUse {
    companion object {
        val PATH: String = "/tbox/avatar/border/use"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 装扮项针对于用户的唯一ID
         */
        @field:Keep
        var idxId: Long = 0
    }

    class Response {
        @field:Keep
        var data: Data? = null

        open class Data {
            /**
             * This idxId belongs to the response and is set apart from the request's; if data is
             * null it is not available at all.
             */
            @field:Keep
            var idxId: Long = 0

            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
