/*
 * Pairs a POST to the user power query path with a Request that declares no fields and a Response
 * whose nullable data carries one ownPower count.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserPowerQuery {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/kxai/user/power/query"
    }

    class Request {
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Reads as 0 until a value is assigned.
             */
            @Keep
            var ownPower: Int = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
