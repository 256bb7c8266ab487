/*
 * Describes the slot list call, which sends an empty Request and gets back a list of BoxSlot
 * values under the path constant.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBoxSlotList {
    /**
     * Has no fields, so an instance carries no data.
     */
    class Request

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * The list itself may be null, but its elements are declared non-null.
             */
            @Keep
            var slot: List<BoxSlot>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

    }

    companion object {
        val PATH: String = "/tbox/boxslot/list"

        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
