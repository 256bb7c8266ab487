/*
 * Declares the POST /aiAgent/follow/list call, which sends a uid and gets back a nullable data
 * block holding a list of AiAgentItem entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentFollowList {
    class Request {
        @Keep
        public var uid: String = ""

    }

    class Response {
        @Keep
        public var data: Data? = null

        open class Data {
            /**
             * Stays null until assigned, so callers have to handle both a missing list and an
             * empty one.
             */
            @Keep
            public var items: List<AiAgentItem>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }


    }

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/follow/list"
    }
}
