/*
 * Describes the sticker-send call: the Request names the receiver by receiveUid and also carries
 * comboId, templateId and comboIndex, while the Response is empty.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStickerSend {

    companion object {
        val PATH = "/bff/sticker/send"
        val METHOD = HTTP_METHOD.POST
    }

    // 请求
    class Request {
        /**
         * The Long ids default to 0L, templateId to an empty string and comboIndex to 0 until set.
         */
        @Keep
        var receiveUid = 0L

        @Keep
        var comboId = 0L

        @Keep
        var templateId = ""

        @Keep
        var comboIndex = 0
    }

    // 响应
    class Response {

    }

}
