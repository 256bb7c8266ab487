/*
 * Describes one POST call to /contact/sms/content.json: Request sends the phones string, and
 * Response wraps an optional Data whose msg holds the returned text.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.sms

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiContactInviteSmsMsgGet {
    class Request {
        @Keep
        var phones: String = ""
    }

    class Response {
        open class Data {
            @Keep
            var msg: String = ""

            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }

        /**
         * Null until filled, so callers must check it before reading msg.
         */
        @Keep
        var data: Data? = null
    }

    companion object {
        val PATH: String = "/contact/sms/content.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
