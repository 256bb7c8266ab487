/*
 * Describes the POST call that checks an SMS code. Request repeats the country code, mobile and
 * thirdAppId sent to ApiLoginSmsSend, together with smsCode, and Response.data carries an authKey.
 */
package com.jaltabex.lxy.api.generate.all.api.kxsso.kxsso

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiLoginSmsVerify {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/kxsso/login/sms/verify"
    }

    class Request {
        @Keep
        var countryCode: String = ""

        @Keep
        var mobile: String = ""

        @Keep
        var thirdAppId: String = ""

        @Keep
        var smsCode: String = ""
    }

    class Response {
        /**
         * Nullable, so callers must check for null before reading authKey.
         */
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
