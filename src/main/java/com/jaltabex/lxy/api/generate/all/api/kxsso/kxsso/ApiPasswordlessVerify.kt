/*
 * Describes the POST call for the SDK passwordless login. Request sends the thirdAppId, token,
 * opToken, operator and md5 strings, and Response.data returns an authKey shaped like
 * ApiLoginSmsVerify's.
 */
package com.jaltabex.lxy.api.generate.all.api.kxsso.kxsso

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * sdk 一键登录
 *  */
class ApiPasswordlessVerify {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/kxsso/login/passwordless/verify"
    }

    class Request {
        @Keep
        var thirdAppId: String = ""

        @Keep
        var token: String = ""

        @Keep
        var opToken: String = ""

        @Keep
        var operator: String = ""

        /**
         * Sent as given; nothing in this class computes it or checks it against the other fields.
         */
        @Keep
        var md5: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var authKey: String = ""

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
