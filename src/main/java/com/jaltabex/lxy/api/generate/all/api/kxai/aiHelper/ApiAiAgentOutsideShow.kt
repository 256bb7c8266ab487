/*
 * Declares the POST /aiAgent/outside/show call, whose Request has no fields and whose Response
 * pairs one assistant and its description with store items, a store name and a store description.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentOutsideShow {
    class Request {
    }

    class Response {
        @Keep
        public var data: Data? = null

        open class Data {
            /**
             * Nullable and separate from storeItems, so the assistant entry and the store list can
             * each be absent.
             */
            @Keep
            public var assistant: AiAgentItem? = null

            @Keep
            public var storeItems: List<AiAgentItem>? = null

            @Keep
            public var assistantDesc: String = ""

            @Keep
            public var storeName: String = ""

            @Keep
            public var storeDesc: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }


    }

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/outside/show"
    }
}
