/*
 * Describes one POST endpoint that sends an authorization code to the server. Request carries
 * authCode. Response wraps an optional Data holding bindStatus, and the companion supplies the
 * path and method.
 */
package com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 发送 authCode 到服务端绑定信息
 */
class ApiAlipayAuthBind {

    class Request {
        /**
         * 授权码
         */
        @Keep
        var authCode: String = ""
    }

    class Response {

        open class Data {
            /**
             * 绑定状态
             */
            @Keep
            var bindStatus: Int = 0
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

        /**
         * Nullable, so callers must null-check it before reading bindStatus.
         */
        @Keep
        var data: Data? = null
    }

    companion object {
        val PATH = "/kxpay/alipay/auth/code"
        val METHOD = HTTP_METHOD.POST
    }
}
