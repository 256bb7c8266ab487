/*
 * Describes the POST call to /tbox/avatar/border/v2/list. Its request has no fields, and its
 * response holds nullable data with a list of AvatarBorder items plus an integer power.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAvatarBorderV2List {

    companion object {
        val PATH: String = "/tbox/avatar/border/v2/list"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
        /**
         * This field starts as null, so callers must check it before reading items or power.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var items: List<AvatarBorder>? = null

            @Keep
            var power: Int = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

    }

}
