/*
 * Sends a field-less POST request and returns an optional list of MucRecommendResult. Unlike
 * ApiMyroomList, it takes no list type.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMyroomsQuery {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/query/myrooms"
    }

    class Request {
    }

    class Response {
        /**
         * Null unless the reply contains data.
         */
        @Keep
        var data: List<MucRecommendResult>? = null

    }
}
