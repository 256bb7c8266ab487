/*
 * Describes a GET call to the SSE commit path that sends a conversationId and an askId. Its Data
 * has no fields, so a response tells callers only whether data is null or not.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiSseCommit {

    class Request {
        /**
         * 会话id
         */
        @field:Keep
        var conversationId: String = ""

        @field:Keep
        var askId: String = ""
    }

    class Response {

        open class Data {
            override fun toString(): String =
                "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        /**
         * 响应
         */
        @field:Keep
        var data: Data? = null

    }

    companion object {

        val METHOD = HTTP_METHOD.GET

        val PATH = "/sse/commit"

    }

}
