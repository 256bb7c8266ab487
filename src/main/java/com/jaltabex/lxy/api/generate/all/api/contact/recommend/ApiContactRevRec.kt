/*
 * Describes the reverse recommendation endpoint: the request carries no fields, and after a POST
 * to PATH the response's optional Data lists CntRecUser entries.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 通讯录推荐——反向推荐
 */
class ApiContactRevRec {
    class Request
    class Response {
        @Keep
        var data: Response.Data? = null
        open class Data {
            @Keep
            var users: List<CntRecUser>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
    companion object {
        val PATH = "/contact/reverse/rec.json"

        val METHOD = HTTP_METHOD.POST

    }
}
