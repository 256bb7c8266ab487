/*
 * Pairs the PATH below with POST; the request sends two integer codes, both defaulting to 0, and
 * the response class has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStoryAwardReceive {
    companion object {
        val PATH = "/bff/story/award/receive"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var osPlatform: Int = 0 // 设备平台;

        @Keep
        var withdrawChannel: Int = 0
    }

    class Response {
    }
}
