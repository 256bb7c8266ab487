/*
 * Describes a POST call that takes an integer roomListType and returns an optional list of
 * MucRecommendResult.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMyroomList {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/myroom/list"
    }

    class Request {
        @Keep
        var roomListType: Int = 0//Int
    }

    class Response {
        /**
         * Check for null before iterating, and note that a present list may also be empty.
         */
        @Keep
        var data: List<MucRecommendResult>? = null

    }
}
