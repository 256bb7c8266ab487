/*
 * Pairs the reward query endpoint's path and POST method with its Request and Response shapes.
 * Request sends placeId and pkgType. Response holds an optional Data with income, countdown and
 * platform, plus a nullable list of Items. Each Items entry describes one row by its ids, name,
 * icon, count, state, category and text fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.my_reward

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMyRewardQuery {
    companion object {
        /**
         * A plain val rather than const, so Java code reads it through the Companion getter
         * instead of a static field.
         */
        val PATH = "/bbg/myreward/query"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var placeId: Long = 0

        @Keep
        var pkgType: Int = 0

    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var income: Int = 0

            @Keep
            var countdown: Int = 0

            @Keep
            var platform: Int = 0

            /**
             * Null rather than empty until set, so a missing list must be handled apart from a
             * list with no entries.
             */
            @Keep
            var items: List<Items>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            open class Items {
                @Keep
                var pkgId: Long = 0

                @Keep
                var itemId: Long = 0

                @Keep
                var itemName: String = ""

                @Keep
                var itemIconUrl: String = ""

                @Keep
                var itemNums: Int = 0

                @Keep
                var itemState: Int = 0

                @Keep
                var idxId: Long = 0

                @Keep
                var category: Int = 0

                @Keep
                var subCategory: Int = 0

                @Keep
                var tips: String = ""

                @Keep
                var itemAction: String = ""

                @Keep
                var validTime: Long = 0

                @Keep
                var itemButtonClick: String = ""

                /**
                 * The label comes from Items::class and not the runtime class, so a subclass of
                 * this open class still prints as Items.
                 */
                override fun toString(): String {
                    return Items::class.simpleName + ": " + Json.stringifyOrNull(this)
                }
            }
        }
    }
}
