/*
 * Describes a paged POST call to the currency list path. Request carries a page number, a page
 * size and a type code, and Response's optional Data wraps a nullable list of CurrencyDetail
 * records.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.currency

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiCurrencyQueryList {

    class Request {

        /**
         * All three request fields start at 0, so a Request left unset holds zero paging values.
         */
        @Keep
        var pageNum: Long = 0

        @Keep
        var pageSize: Long = 0

        /**
         * 货币类型
         */
        @Keep
        var type: Int = 0
    }

    class Response {

        @Keep
        var data: Data? = null

        open class Data {

            @Keep
            var currencyList: List<CurrencyDetail>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    companion object {
        val PATH: String = "/tbox/currency/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
