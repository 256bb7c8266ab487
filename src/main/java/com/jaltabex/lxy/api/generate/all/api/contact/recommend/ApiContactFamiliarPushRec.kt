/*
 * Models the push variant of familiar-contact recommendations, where the request sends a phone
 * hash and the response returns CntRecUser entries; PATH and METHOD give the POST endpoint these
 * types go with.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 通讯录推荐
 */
class ApiContactFamiliarPushRec {
    class Request {
        /**
         * Non-null with an empty default, unlike the nullable response fields.
         */
        @Keep
        var md5Phone: String = "" // MD5(手机号)
    }
    class Response {
        @Keep
        var data: ApiContactFamiliarPushRec.Response.Data? = null
        open class Data {
            @Keep
            var users: List<CntRecUser>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    companion object {
        val PATH = "/contact/familiar/push/rec.json"

        val METHOD = HTTP_METHOD.POST
    }
}
