/*
 * Describes a POST call to the item combine path. Request names the item to use, the target item
 * and the user. Response's optional Data wraps an optional Item with an id, a count, an icon link
 * and a name.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.item

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiItemCombine {

    class Request {
        /**
         * 使用道具id
         */
        @Keep
        var itemId: Long = 0

        /**
         * 目标道具id
         */
        @Keep
        var targetItemId: Long = 0

        /**
         * 用户UID
         */
        @Keep
        var uid: String = ""
    }

    class Response {
        /**
         * Starts as null and is filled only when a reply is parsed into this class, so reaching
         * item takes two null checks.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var item: Item? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            /**
             * This nested Item is a separate type from the one in ApiItemQuery, so the two are not
             * interchangeable even where their fields match.
             */
            open class Item {
                /**
                 * 道具id
                 */
                @Keep
                var id: Long = 0

                /**
                 * 道具个数
                 */
                @Keep
                var nums: Int = 0

                /**
                 * 道具icon链接
                 */
                @Keep
                var iconUrl: String = ""

                /**
                 * 道具名称
                 */
                @Keep
                var name: String = ""

                override fun toString(): String {
                    return Item::class.simpleName + ": " + Json.stringifyOrNull(this)
                }
            }
        }
    }

    companion object {
        val PATH: String = "/tbox/item/combine"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
