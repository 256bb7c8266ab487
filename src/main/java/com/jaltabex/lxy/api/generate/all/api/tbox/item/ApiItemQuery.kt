/*
 * Describes a POST call to the item query path. Request gives an item id and a user id. Response's
 * optional Data wraps an optional Item carrying a count, a name, an icon link, a description, a
 * detail and two category titles.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.item

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiItemQuery {

    class Request {
        /**
         * 道具ID
         */
        @Keep
        var itemId: Long = 0

        /**
         * 用户UID
         */
        @Keep
        var uid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var item: Item? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            /**
             * Adds description, detail and both category titles to the field set of the combine
             * endpoint's Item. It is still a distinct type, so a value of one cannot be passed as
             * the other.
             */
            open class Item {
                /**
                 * 道具ID
                 */
                @Keep
                var id: Long = 0

                /**
                 * 道具数量
                 */
                @Keep
                var nums: Int = 0

                /**
                 * 道具名称
                 */
                @Keep
                var name: String = ""

                /**
                 * 道具icon图链接
                 */
                @Keep
                var iconUrl: String = ""

                /**
                 * 道具描述
                 */
                @Keep
                var description: String = ""

                /**
                 * 道具详情
                 */
                @Keep
                var detail: String = ""

                /**
                 * 道具分类标题
                 */
                @Keep
                var category: String = ""

                /**
                 * 道具子类标题
                 */
                @Keep
                var subCategory: String = ""

                override fun toString(): String {
                    // Prints the simple name Item, the same name the nested class in
                    // ApiItemCombine prints, so the output alone does not show which endpoint
                    // produced it.
                    return Item::class.simpleName + ": " + Json.stringifyOrNull(this)
                }
            }
        }
    }

    companion object {
        val PATH: String = "/tbox/item/query"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
