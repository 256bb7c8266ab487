/*
 * Describes the box unlock call: the request names a box, a list of friend uids and the caller
 * uid, and the response returns a countdown.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBoxUnlock {
    class Request {
        @Keep
        var boxId: Long = 0

        /**
         * Null by default, which differs from an empty list, so callers must set it explicitly;
         * both the list and its entries may be null.
         */
        @Keep
        var fuids: MutableList<String?>? = null

        @Keep
        var uid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * A plain Int that holds 0 until set.
             */
            @Keep
            var countdown: Int = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

    }

    companion object {
        val PATH: String = "/tbox/box/unlock"

        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
