/*
 * Pairs the POST path for the taskbar upgrade with a Request holding level and uid, and a Response
 * whose nullable Data holds only userCurrency.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiTaskBarUpgrade {
    companion object {
        val PATH = "/tbox/taskbar/upgrade"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var level = 0

        @Keep
        var uid = ""
    }

    /**
     * Unlike ApiPickBox.Response, this one has no resultCode or errorMsg, so callers can check
     * only whether data is null.
     */
    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var userCurrency = 0L

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
