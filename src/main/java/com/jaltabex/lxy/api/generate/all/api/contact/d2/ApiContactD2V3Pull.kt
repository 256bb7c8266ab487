/*
 * Mirrors ApiContactD2V2Pull field for field; only PATH and the class names differ.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.BoxInfo
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * CONTACT.D2.V3.PULL
 *
 * d2获取联系人V3
 */
class ApiContactD2V3Pull {
    companion object {
        /**
         * PATH is a plain val, not const, so Java callers read it through the Companion getter
         * rather than as a static field.
         */
        val PATH = "/contact/d2/v3/pull.json"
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
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var boxes: BoxInfo? = null

            /** Nullable */
            @Keep
            var users: List<LandPageUser>? = null


            /**
             * Data::class here names this nested Data, so toString prints "Data" without the outer
             * class name.
             */
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
