/*
 * Describes the exchange list endpoint: the companion gives the POST verb and path, the Request
 * body has no fields, and Response wraps optional Data holding the exchangeable items and the
 * dressup fragments.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.store

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("ClassName", "unused")
class ApiStoreExchangeList {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/tbox/store/exchange/list"
    }

    class Request {}

    class Response {
        @Keep
        var data: Data? = null

        @Suppress("ClassName")
        open class Data {
            /**
             * Stays null when the list is not filled in, which is a different state from an empty
             * list.
             */
            @Keep
            var items: List<ExchangeItem>? = null

            // 装扮碎片列表
            @Keep
            var fragments: List<ExchangeFragment>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
