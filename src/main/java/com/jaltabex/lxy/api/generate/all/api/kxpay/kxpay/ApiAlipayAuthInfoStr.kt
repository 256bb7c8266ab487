/*
 * Describes a POST endpoint whose Request has no fields. It returns an info string inside
 * Response.data, with the path and method in the companion.
 */
package com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 获取 支付宝授权信息字符串
 */
class ApiAlipayAuthInfoStr {

    /**
     * Declares no fields, so this class supplies no parameters.
     */
    class Request

    class Response {

        open class Data {
            /**
             * 获取 支付宝授权信息字符串
             */
            @Keep
            var infoStr: String = ""
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

        /**
         * Null by default. Check it before reading infoStr.
         */
        @Keep
        var data: Data? = null
    }

    companion object {
        val PATH = "/kxpay/alipay/auth/infostr"
        val METHOD = HTTP_METHOD.POST
    }
}
