/*
 * Describes a POST call to PATH where the Request carries one aiId and the Response wraps an
 * optional Data holding a nullable list of strings.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.chatBackground

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiChatBackgroundHistory {

    companion object {
        val PATH = "/ai/chatBackgroud/history"
        val METHOD = HTTP_METHOD.POST
    }

    class Response {
        /**
         * Stays null when nothing sets it, so check it before reading list.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var list: List<String>? = null
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    class Request() {
        @Keep
        var aiId = ""
    }
}
