/*
 * Binds the low-deal recommendation POST path to an empty request and a response whose optional
 * Data holds LowDealUser entries; toString gives log text built from the class name and its JSON
 * form.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLowDealRec {
    class Request
    class Response {
        @Keep
        var data: Response.Data? = null

        open class Data {
            @Keep
            var users: List<LowDealUser>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    companion object {
        val PATH = "/contact/low/deal/rec.json"

        val METHOD = HTTP_METHOD.POST

    }
}
