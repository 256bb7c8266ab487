/*
 * Declares the avatar border list call: a POST with no parameters. It returns an optional data
 * object with two nullable lists of AvatarBorder entries, items and vipItems.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAvatarBorderList {
    companion object {
        val PATH: String = "/tbox/avatar/border/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response {
        @field:Keep
        var data: Data? = null

        open class Data {
            /**
             * items and vipItems are separate lists, and either one may be null while the other is
             * set, so check each one on its own.
             */
            @field:Keep
            var items: List<AvatarBorder>? = null

            @field:Keep
            var vipItems: List<AvatarBorder>? = null

            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
