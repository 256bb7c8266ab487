/*
 * Declares the POST /aiAgent/follow/cancel call: the Request sends a single agentId, and the
 * Response class declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAiAgentFollowCancel {
    class Request {
        @Keep
        public var agentId: String = ""

    }

    class Response {
    }

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/follow/cancel"
    }
}
