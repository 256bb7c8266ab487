/*
 * Describes the store item exchange endpoint: the Request names an itemId, a fragmentId and a
 * source, all 0 until set. The reply's optional Data returns the user's currency, the item and
 * fragment lists, the action status and the owned avatar borders.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.store

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.AvatarBorder
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("ClassName", "unused")
class ApiStoreItemExchange {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/tbox/store/item/exchange"
    }

    class Request {
        @Keep
        var itemId: Long = 0

        @Keep
        var fragmentId: Long = 0

        @Keep
        var source: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        @Suppress("ClassName")
        open class Data {
            @Keep
            var userCurrency: Long = 0

            @Keep
            var items: List<ExchangeItem>? = null

            @Keep
            var fragments: List<ExchangeFragment>? = null

            @Keep
            var actionStatus: Int = 0

            /**
             * The only field typed with AvatarBorder, imported from the avatar_border package;
             * stays null when not filled in.
             */
            @Keep
            var ownerItems: List<AvatarBorder>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
