/*
 * Declares the POST /aiAgent/content/interact/list call: the Request sends a version number, and
 * the Response returns ContentInteract entries together with a nextVersion value.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentInteractList {
    class Request {
        @Keep
        public var version: Long = 0L

    }

    class Response {
        @Keep
        public var data: Data? = null

        open class Data {
            @Keep
            public var list: List<ContentInteract>? = null

            /**
             * Defaults to 0L, the same default the Request uses for version, until something is
             * assigned.
             */
            @Keep
            public var nextVersion: Long = 0L

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }


    }

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/content/interact/list"
    }
}
