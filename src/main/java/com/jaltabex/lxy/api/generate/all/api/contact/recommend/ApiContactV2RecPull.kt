/*
 * Models the v2 guess-you-know endpoint: an empty POST request, and a response whose data lists
 * Contact entries from the card package rather than CntRecUser.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.contact.card.Contact
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 猜你认识
 */
class ApiContactV2RecPull {
    class Request
    class Response {
        @Keep
        var data: ApiContactV2RecPull.Response.Data? = null
        open class Data {
            /**
             * Null both when the list is missing and when Data itself is absent, while an empty
             * list is a separate case for callers.
             */
            @Keep
            var users: List<Contact>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    companion object {
        val PATH = "/contact/v2/rec.json"

        val METHOD = HTTP_METHOD.POST
    }
}
