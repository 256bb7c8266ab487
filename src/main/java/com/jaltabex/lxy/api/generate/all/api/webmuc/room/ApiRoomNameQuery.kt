/*
 * Describes a POST call that searches rooms by name, paged by pageNo, pageSize and startId, and
 * returns a nullable MucRecommendResult in data.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomNameQuery {
    class Request {
        @Keep
        var pageNo: Int = 0
        @Keep
        var pageSize: Int = 0
        @Keep
        var startId: Long = 0
        @Keep
        var name: String = ""

    }
    class Response {
        @Keep
        var data: MucRecommendResult? = null

    }
    companion object {
        val PATH = "/room/query/name"
        val METHOD = HTTP_METHOD.POST
    }
}
