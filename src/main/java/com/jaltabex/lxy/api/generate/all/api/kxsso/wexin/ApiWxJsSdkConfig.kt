/*
 * Describes the POST endpoint at PATH that takes a url and answers with Data holding a timestamp,
 * nonceStr, signature and appId.
 */
package com.jaltabex.lxy.api.generate.all.api.kxsso.wexin

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWxJsSdkConfig {
    companion object {
        val PATH = "/kxsso/weixin/getJsSdkConfig"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var url: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null
        /**
         * Data is open, so subclasses can extend it; every field starts empty or zero until it is
         * filled.
         */
        open class Data {
            @Keep
            var timestamp: Long = 0

            @Keep
            var nonceStr: String = ""

            @Keep
            var signature: String = ""

            @Keep
            var appId: String = ""

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
