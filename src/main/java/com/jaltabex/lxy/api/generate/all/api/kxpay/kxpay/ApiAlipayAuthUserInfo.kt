/*
 * Describes a POST endpoint with no request fields. It returns the user's nickname and openId
 * inside Response.data, with the path and method given by the companion.
 */
package com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 获取 支付宝用户信息
 */
class ApiAlipayAuthUserInfo {

    /**
     * Declares no fields, so this class supplies no parameters.
     */
    class Request

    class Response {

        open class Data {
            /**
             * 支付宝用户昵称
             */
            @Keep
            var nickname: String = ""

            /**
             * 用户张号平台唯一标识
             */
            @Keep
            var openId: String = ""
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

        /**
         * Null by default, so both nickname and openId are reachable only after a null check.
         */
        @Keep
        var data: Data? = null
    }

    companion object {
        val PATH = "/kxpay/alipay/user/info"
        val METHOD = HTTP_METHOD.POST
    }
}
