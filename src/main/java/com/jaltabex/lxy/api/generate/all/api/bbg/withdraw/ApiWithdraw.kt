/*
 * Describes a POST call to /bbg/withdraw: the companion gives path and method, Request carries
 * amount, platform and channel, and Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.withdraw

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiWithdraw {
    companion object {
        /** api 请求 path */
        val PATH = "/bbg/withdraw"
        /** 请求方法 */
        val METHOD = HTTP_METHOD.POST
    }

    class Request(
        @Keep
        var amount: Long = 0,
        @Keep
        var osPlatform: Int = 0,
        @Keep
        var withdrawChannel: Int = 0,
    )

    class Response(
    )
}
