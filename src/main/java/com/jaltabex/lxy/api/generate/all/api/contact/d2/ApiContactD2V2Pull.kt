/*
 * Same shape as ApiContactD2Pull at its own PATH, but Response.Data also carries a nullable
 * BoxInfo named boxes beside the users list.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.BoxInfo
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * CONTACT.D2.V2.PULL
 *
 * d2获取联系人V2
 */
class ApiContactD2V2Pull {
    companion object {
        val PATH = "/contact/d2/v2/pull.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 手机号MD5
         */
        @Keep
        var md5Phone: String = ""
    }

    class Response {
        /**
         * Both data and each of its fields may be null; check data first, then test boxes and
         * users independently, since either can be absent on its own.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var boxes: BoxInfo? = null

            /** Nullable */
            @Keep
            var users: List<LandPageUser>? = null


            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
