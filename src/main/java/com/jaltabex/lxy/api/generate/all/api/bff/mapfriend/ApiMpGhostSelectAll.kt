/*
 * Pairs the path /bff/hide/all with POST. Unlike ApiMpGhost's path, this one has no mp segment,
 * while the Request likewise carries only ghost and the Response is empty.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMpGhostSelectAll {

    companion object {
        val PATH = "/bff/hide/all"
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
