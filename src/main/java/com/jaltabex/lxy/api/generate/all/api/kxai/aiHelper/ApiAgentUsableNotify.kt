/*
 * Describes the POST to /agent/usableNotify, which sends only a delayMinutes count (default 0) and
 * expects a Response with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAgentUsableNotify {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/agent/usableNotify"
    }

    class Request {
        @Keep var delayMinutes: Int = 0
    }

    class Response {}
}
