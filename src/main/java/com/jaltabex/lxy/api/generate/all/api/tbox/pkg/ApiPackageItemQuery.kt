/*
 * Describes the package detail query endpoint: the companion gives the POST verb and path, Request
 * carries the single pkgType body field, and Response wraps an optional Data holding the list of
 * package items. A caller sends a Request to PATH with METHOD and reads the reply into Response,
 * whose data and items stay null until filled. Data and Items each print themselves as their class
 * name followed by the Json text of their fields.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pkg

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("ClassName", "unused")
class ApiPackageItemQuery {
    companion object {
        /**
         * METHOD and PATH are plain vals rather than consts, so they are read from the companion
         * object at runtime.
         */
        val METHOD = HTTP_METHOD.POST
        val PATH = "/tbox/pkg/detail/query"
    }

    class Request {
        /**
         * Keep stops code shrinking from removing or renaming the field, so its name still matches
         * the JSON key; pkgType is 0 until set.
         */
        @Keep
        var pkgType: Int = 0
    }

    class Response {
        /**
         * Stays null when no data object is filled in, so callers must null-check it before
         * reading items.
         */
        @Keep
        var data: Data? = null

        @Suppress("ClassName")
        open class Data {
            // 物品列表
            @Keep
            var items: List<Items>? = null

            /**
             * Data::class is fixed in this line, so an instance of any subclass of this open class
             * still prints the prefix Data.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            // 物品
            @Suppress("ClassName")
            open class Items {
                // 背包索引id
                @Keep
                var idxId: Long = 0

                // 礼包id
                @Keep
                var pkgId: Long = 0

                // 物品id
                @Keep
                var itemId: Long = 0

                // 物品数量
                @Keep
                var itemNums: Int = 0

                // 状态
                @Keep
                var itemState: Int = 0

                // 物品名
                @Keep
                var itemName: String = ""

                // 物品Icon
                @Keep
                var itemIconUrl: String = ""

                // 物品展示文案
                @Keep
                var tips: String = ""

                // 操作
                @Keep
                var itemAction: String = ""

                // 点击
                @Keep
                var itemButtonClick: String = ""

                @Keep
                var category: Int = 0

                @Keep
                var subCategory: Int = 0

                // 合成后的物品id
                @Keep
                var targetItemId: Long = 0

                // 合成所需物品的数量
                @Keep
                var targetComposeNum: Int = 0

                // 已经合成的数量
                @Keep
                var composeDiscountNum: Int = 0

                @Keep
                var newFlag: Int = 0

                // 到期时间
                @Keep
                var validTime: Long = 0

                // 倒计时
                @Keep
                var countdown: Int = 0

                /**
                 * Uses the same format as Data.toString: the name Items, a colon, then the Json
                 * text; if the Json call yields null, the template prints the word null.
                 */
                override fun toString(): String {
                    return "${Items::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }
            }
        }
    }
}
