/*
 * Describes the POST to /aiAgent/content/list. It sends a version and a tabKey, and it returns
 * nullable lists of contents and tabs plus a nextVersion, all inside a nullable Data.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentContentList {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/content/list"
    }

    class Request {
        @Keep var version: Long = 0
        @Keep var tabKey: String = ""
    }

    class Response {
        @Keep var data: Data? = null

        open class Data {
            /**
             * Both lists are nullable, so an absent list and an empty list remain distinguishable
             * to callers.
             */
            @Keep var contents: List<AiAgentContent>? = null
            @Keep var nextVersion: Long = 0
            @Keep var tabs: List<AiAgentTab>? = null

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
