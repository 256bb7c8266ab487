/*
 * Describes the store item count endpoint: a POST with an empty Request body, answered by optional
 * Data with the counts of primary, intermediate and senior dressup pieces plus the user's
 * currency. All four counts are Longs that stay 0 until set, so an unset count reads the same as a
 * true zero.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.store

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("ClassName", "unused")
class ApiStoreItemCount {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/tbox/store/item/count"
    }

    class Request {

    }

    class Response {
        @Keep
        var data: Data? = null

        @Suppress("ClassName")
        open class Data {
            // 初级碎片数
            @Keep
            var primaryDressupPiece: Long = 0

            // 中级碎片数
            @Keep
            var intermediateDressupPiece: Long = 0

            // 高级碎片数
            @Keep
            var seniorDressupPiece: Long = 0

            // 用户货币，币数
            @Keep
            var userCurrency: Long = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
