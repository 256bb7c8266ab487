/*
 * Holds the method, path and request fields for the SMS send call, and Response has no body.
 * ApiLoginSmsVerify takes the same three fields plus smsCode.
 */
package com.jaltabex.lxy.api.generate.all.api.kxsso.kxsso

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * sdk 走短信OTP 服务端发验证码
 *  */
class ApiLoginSmsSend {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/kxsso/login/sms/send"
    }

    class Request {
        @Keep
        var countryCode: String = ""

        @Keep
        var mobile: String = ""

        @Keep
        var thirdAppId: String = ""
    }

    class Response
}
