/*
 * Describes a GET endpoint at PATH whose Request carries a single target string and whose Response
 * has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.link.link

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiLinkOpen {
    companion object {
        val PATH = "/link/open"
        val METHOD = HTTP_METHOD.GET
    }

    class Request {
        @Keep
        var target: String = ""
    }

    class Response {
        // NONE
    }
}
