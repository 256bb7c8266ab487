/*
 * Describes a POST lookup by name that returns a single optional MucRecommendResult rather than a
 * list.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMyRoomNameQuery {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/query/myroom/name"
    }

    class Request {
        @Keep
        var name: String = ""//String
    }

    class Response {
        /**
         * Left null when the reply has no data field.
         */
        @Keep
        var data: MucRecommendResult? = null

    }
}
