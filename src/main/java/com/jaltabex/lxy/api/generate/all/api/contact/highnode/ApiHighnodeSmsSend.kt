/*
 * Pairs a POST endpoint path with a Request holding only md5Phone and an empty Response.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.highnode

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

@Suppress("unused")
class ApiHighnodeSmsSend {

    companion object {
        /**
         * PATH and METHOD are plain vals read through the companion object, not compile-time
         * constants.
         */
        val PATH = "/contact/highnode/sms/send.json"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 入参: 发送短信
     */
    class Request {

        /**
         * 本机手机号加密
         */
        @Keep
        var md5Phone: String = ""
    }

    /**
     * 出参
     */
    class Response {
    }
}
