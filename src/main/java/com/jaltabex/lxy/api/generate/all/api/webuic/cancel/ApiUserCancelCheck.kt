/*
 * Declares the path and POST method of a cancellation check whose request has no fields and whose
 * reply nests account, wallet, phone and day-count values under a nullable data object.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.cancel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserCancelCheck {
    companion object {
        val PATH = "/cancel/check.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var accountState = 0
            @Keep
            var conditionDay = 0
            @Keep
            var walletState = 0
            @Keep
            var phone: String = ""
            /**
             * The label is taken from the fixed Data class, so subclasses still print "Data: ".
             */
            override fun toString(): String {
                return Data::class.simpleName + ": "+  Json.stringifyOrNull(this)
            }
        }

    }
}
