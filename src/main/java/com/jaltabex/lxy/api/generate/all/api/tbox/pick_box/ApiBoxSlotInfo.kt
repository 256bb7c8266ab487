/*
 * Describes the slot lock info call: the request names a slot by index and uid, and the response
 * gives open counts, gold and userCurrency.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBoxSlotInfo {
    class Request {
        /**
         * A plain Int; no range check is made here, so any bounds are left to the caller or
         * server.
         */
        @Keep
        var index: Int = 0

        @Keep
        var uid: String = ""
    }

    class Response {
        /**
         * Nullable, so a reply without data gives null rather than a Data whose fields are all
         * zero.
         */
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Together with boxOpenNums this gives two counters, both 0 until set.
             */
            @Keep
            var boxNeedOpenNums: Int = 0

            @Keep
            var boxOpenNums: Int = 0

            @Keep
            var gold: Int = 0

            @Keep
            var userCurrency: Long = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

    }

    companion object {
        val PATH: String = "/tbox/boxslot/lockInfo"

        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
