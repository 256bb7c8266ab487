/*
 * Describes the POST to /agent/commit. It sends a query made of text, type, extension, mode and an
 * optional image list. It reads back the conversation and ask identifiers plus an enoughPower
 * string inside a nullable Data.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAgentCommit {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/agent/commit"
    }

    class Request {
        /**
         * This is the only nullable request field; every other field defaults to an empty string
         * rather than null.
         */
        @Keep var queryImages: List<String>? = null
        @Keep var conversationId: String = ""
        @Keep var askId: String = ""
        @Keep var agentId: String = ""
        @Keep var queryType: String = ""
        @Keep var queryExt: String = ""
        @Keep var queryText: String = ""
        @Keep var mode: String = ""
    }

    class Response {
        @Keep var data: Data? = null

        open class Data {
            @Keep var conversationId: String = ""
            @Keep var askId: String = ""
            @Keep var enoughPower: String = ""

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
