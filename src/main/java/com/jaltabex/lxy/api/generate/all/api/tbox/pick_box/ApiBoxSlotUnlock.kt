/*
 * Describes the slot unlock call: the request picks a slot by index for a uid, and the response
 * returns only a userCurrency value.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBoxSlotUnlock {
    class Request {
        @Keep
        var index: Int = 0

        @Keep
        var uid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * The only response field, so any other result of the unlock is not captured in this
             * class.
             */
            @Keep
            var userCurrency: Long = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

    }

    companion object {
        val PATH: String = "/tbox/boxslot/unlock"

        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
