/*
 * Holds the path and POST method for the ghost call, whose Request carries one Int, ghost,
 * defaulting to 0, and whose Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMpGhost {

    companion object {
        val PATH = "/bff/mp/ghost"
        val METHOD = HTTP_METHOD.POST
    }

    // 请求
    class Request {
        @Keep
        var ghost = 0
    }

    // 响应
    class Response {

    }
}
