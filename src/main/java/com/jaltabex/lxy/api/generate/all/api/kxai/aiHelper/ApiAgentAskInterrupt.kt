/*
 * Describes the POST request to /agent/ask/interrupt. The companion fixes the method and path,
 * Request carries three identifier strings that default to empty, and Response wraps a nullable
 * Data that has no fields of its own.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAgentAskInterrupt {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/agent/ask/interrupt"
    }

    class Request {
        @Keep var conversationId: String = ""
        @Keep var askId: String = ""
        @Keep var agentId: String = ""
    }

    class Response {
        @Keep var data: Data? = null

        open class Data {
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
