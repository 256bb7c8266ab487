/*
 * Describes the POST to /aiAgent/content/like/cancel, which has the same shape as the like
 * request: a single contentId and an empty Response.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAiAgentContentLikeCancel {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/content/like/cancel"
    }

    class Request {
        @Keep var contentId: String = ""
    }

    class Response {}
}
