/*
 * Describes one POST call at the box pick path: a Request with box id and uid is sent, and the
 * Response carries a result code, error message and nullable Data describing the picked box with
 * its Prize list.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPickBox {
    companion object {
        val PATH = "/tbox/box/pick"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var boxId = 0L

        @Keep
        var uid = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        @Keep
        var resultCode = 0

        @Keep
        var errorMsg = ""

        open class Data {
            @Keep
            var id = 0L

            @Keep
            var items: List<Prize>? = null

            @Keep
            var lockDuration = 0

            @Keep
            var slotIndex = 0

            @Keep
            var name = ""

            @Keep
            var type = ""

            @Keep
            var iconUrl = ""

            /**
             * Prints "Data" even for a subclass, since Data::class is fixed rather than
             * this::class.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
