/*
 * Describes a POST endpoint: PATH and METHOD sit in the companion, Request carries md5Phone, and
 * Response holds a data object that wraps a nullable users list.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * CONTACT.D2.PULL
 *
 * d2获取联系人
 */
class ApiContactD2Pull {
    companion object {
        val PATH = "/contact/d2/pull.json"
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
         * Both data and its users list may be null, so callers reach the users only through two
         * null checks.
         */
        @Keep
        var data: Data? = null

        open class Data {
            /** Nullable */
            @Keep
            var users: List<LandPageUser>? = null


            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
