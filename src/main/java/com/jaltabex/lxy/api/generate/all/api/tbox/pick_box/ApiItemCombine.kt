/*
 * Describes the POST call to /tbox/item/combine. Request carries a uid and two item ids. Response
 * wraps an optional Data, which holds the resulting Item. Each field is a @Keep var that defaults
 * to an empty string, zero or null.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiItemCombine {
    class Request {
        @Keep
        var uid: String = ""

        @Keep
        var itemId: Long = 0

        @Keep
        var targetItemId: Long = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var item: Item? = null

            open class Item {
                @Keep
                var id: Long = 0

                @Keep
                var nums: Int = 0

                @Keep
                var iconUrl: String = ""

                @Keep
                var name: String = ""

                override fun toString(): String {
                    // simpleName is nullable, and the nullable plus operator prints "null" for
                    // either null part instead of throwing.
                    return Item::class.simpleName + ": " + Json.stringifyOrNull(this)
                }
            }

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/tbox/item/combine"
    }
}
