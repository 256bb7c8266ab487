/*
 * Describes a POST call that sends an aiId and a backgroundUrl; Response declares no fields, so
 * nothing is read back.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.chatBackground

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiChatBackgroundSet {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/ai/chatBackgroud/set"
    }

    class Response

    class Request() {
        @Keep
        var aiId = ""

        @Keep
        var backgroundUrl = ""
    }
}
