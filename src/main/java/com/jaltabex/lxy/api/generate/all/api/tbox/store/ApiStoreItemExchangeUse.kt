/*
 * Describes the exchangeUse endpoint, whose Request and Response fields match those of the item
 * exchange call in name and type. itemId, fragmentId and source go out, and the optional Data
 * brings back currency, item and fragment lists, action status and owned avatar borders.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.store

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.AvatarBorder
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("ClassName", "unused")
class ApiStoreItemExchangeUse {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/tbox/store/item/exchangeUse"
    }

    class Request {
        // 物品id
        @Keep
        var itemId: Long = 0

        // 装扮碎片id
        @Keep
        var fragmentId: Long = 0

        // 操作来源
        @Keep
        var source: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        @Suppress("ClassName")
        open class Data {

            // 返回后用户货币
            @Keep
            var userCurrency: Long = 0

            /**
             * Stays null when the list is not filled in, so null and an empty list are different
             * states.
             */
            @Keep
            var items: List<ExchangeItem>? = null

            // 操作fragment后的返回列表
            @Keep
            var fragments: List<ExchangeFragment>? = null

            // 当前动作状态
            @Keep
            var actionStatus: Int = 0

            /**
             * Typed with the imported AvatarBorder and null until set, like the lists above it.
             */
            @Keep
            var ownerItems: List<AvatarBorder>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

    }
}
