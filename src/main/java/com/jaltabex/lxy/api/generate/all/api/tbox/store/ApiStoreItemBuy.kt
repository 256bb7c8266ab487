/*
 * Describes the store item buy endpoint: a POST to PATH with an empty Request body, answered by
 * optional Data that carries the user's currency after the purchase and the current action status.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.store

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("ClassName", "unused")
class ApiStoreItemBuy {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/tbox/store/item/buy"
    }

    class Request {

    }

    class Response {
        /**
         * Null unless a data object is filled in, so both Long and Int fields must be read through
         * a null-check.
         */
        @Keep
        var data: Data? = null

        @Suppress("ClassName")
        open class Data {
            // 购买后用户货币
            @Keep
            var userCurrency: Long = 0

            // 当前动作状态
            @Keep
            var actionStatus: Int = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
