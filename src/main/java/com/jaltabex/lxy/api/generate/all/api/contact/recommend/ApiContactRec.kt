/*
 * Pairs the /contact/rec.json POST endpoint with its types: an empty request, and a response whose
 * optional data holds an optional list of CntRecUser.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 通讯录推荐接口 (/contact/rec.json).
 */
class ApiContactRec {
    class Request
    class Response {
        @Keep
        var data: Response.Data? = null
        open class Data {
            @Keep
            var users: List<CntRecUser>? = null

            /**
             * Builds log text from the simple class name followed by the Json.stringifyOrNull
             * output, as in "Data: " plus that text.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    companion object {
        val PATH = "/contact/rec.json"

        val METHOD = HTTP_METHOD.POST
    }
}
