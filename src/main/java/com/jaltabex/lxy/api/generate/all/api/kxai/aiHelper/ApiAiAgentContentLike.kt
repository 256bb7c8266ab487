/*
 * Describes the POST to /aiAgent/content/like, which sends one contentId and reads nothing back,
 * since Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAiAgentContentLike {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/content/like"
    }

    class Request {
        @Keep var contentId: String = ""
    }

    class Response {}
}
