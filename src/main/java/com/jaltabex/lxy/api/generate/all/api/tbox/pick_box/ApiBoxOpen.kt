/*
 * Describes the box open call with its request shape, a response that lists the items received
 * plus a userCurrency value, and a fixed POST path.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBoxOpen {
    class Request {
        @Keep
        var boxId: Long = 0

        @Keep
        var type: Int = 0

        @Keep
        var uid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Both the list and each element may be null, so code that walks it must handle a
             * missing list as well as null entries inside it.
             */
            @Keep
            var items: List<Items?>? = null

            @Keep
            var userCurrency: Long = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            /**
             * Each entry holds an id, a count and display text; until set, these are 0 and empty
             * strings.
             */
            open class Items {
                @Keep
                var id: Long = 0

                @Keep
                var nums: Int = 0

                @Keep
                var iconUrl: String = ""

                @Keep
                var name: String = ""

                /**
                 * Uses Items, not Data, as the prefix, so nested entries can be told apart in
                 * logs.
                 */
                override fun toString(): String {
                    return Items::class.simpleName + ": " + Json.stringifyOrNull(this)
                }
            }
        }

    }

    companion object {
        val PATH: String = "/tbox/box/open"

        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
