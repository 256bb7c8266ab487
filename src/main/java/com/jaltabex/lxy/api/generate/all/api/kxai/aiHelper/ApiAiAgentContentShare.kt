/*
 * Declares a POST to /aiAgent/content/share: the Request sends three strings, and the Response may
 * hold one AiAgentContent inside its nullable data.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentContentShare {
    class Request {
        @Keep
        public var conversationId: String = ""

        @Keep
        public var askId: String = ""

        @Keep
        public var originUrl: String = ""

    }

    class Response {
        @Keep
        public var data: Data? = null

        open class Data {
            @Keep
            public var content: AiAgentContent? = null

            override fun toString(): String {
                // Data::class.simpleName is fixed at compile time, so any subclass of this open
                // class still prints as Data.
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }


    }

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/content/share"
    }
}
