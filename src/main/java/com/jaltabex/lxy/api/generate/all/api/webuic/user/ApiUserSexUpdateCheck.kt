/*
 * Describes the POST call at this path: its request sends no fields, and its response wraps one
 * status number in an optional data object.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserSexUpdateCheck {

    companion object {
        val PATH = "/webuic/user/sex/update/check"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

    }

    class Response {
        /**
         * This stays null when the reply has no data object, so check it before reading
         * allowStatus.
         */
        @Keep
        var data: Data? = null

        open class Data {
            // 允许状态
            @Keep
            var allowStatus: Int = 0

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

}
