/*
 * Describes the POST to /agent/qa/query, keyed by conversation and ask identifiers, whose reply
 * Data holds one nullable AgentQa.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAgentQaQuery {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/agent/qa/query"
    }

    class Request {
        @Keep var conversationId: String = ""
        @Keep var askId: String = ""
    }

    class Response {
        @Keep var data: Data? = null

        open class Data {
            @Keep var agentQa: AgentQa? = null

            /**
             * Renders the class name followed by this object's JSON form, or by the text null when
             * stringifyOrNull yields null.
             */
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
