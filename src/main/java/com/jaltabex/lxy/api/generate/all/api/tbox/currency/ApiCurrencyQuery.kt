/*
 * Describes one POST call to the currency query path, with an empty Request and a Response whose
 * optional Data holds four Long balance totals, each 0 until a parsed reply sets it.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.currency

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiCurrencyQuery {

    class Request {}

    class Response {

        /**
         * Starts as null and stays null unless a parsed reply fills it, so callers must null-check
         * it before reading any balance.
         */
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * 总过币
             */
            @Keep
            var userCurrency: Long = 0

            /**
             * 实际赠送猫粮
             */
            @Keep
            var userGivePower: Long = 0

            /**
             * 用户收入
             */
            @Keep
            var userIncome: Long = 0

            /**
             * 总猫粮
             */
            @Keep
            var userPower: Long = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    companion object {
        val PATH: String = "/tbox/currency/query"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
