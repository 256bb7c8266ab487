/*
 * Describes the POST to /aiAgent/content/info, which looks up one content by contentId. Both
 * Response.data and its content are nullable, so callers check two levels before use.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentContentInfo {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/content/info"
    }

    class Request {
        @Keep var contentId: String = ""
    }

    class Response {
        @Keep var data: Data? = null

        open class Data {
            @Keep var content: AiAgentContent? = null

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
