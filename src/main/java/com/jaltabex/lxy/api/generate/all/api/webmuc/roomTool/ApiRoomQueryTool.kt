/*
 * Describes a POST to /room/tool/query: the Request carries a roomId, and the reply's data is read
 * as a QuickAccessResult.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomTool

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomQueryTool {
    /**
     * roomId im群号
     */
    class Request {
        @Keep
        var roomId: Long = 0
    }

    class Response {
        /**
         * Stays null unless the reply sets it, so readers must check it before use.
         */
        @Keep
        var data: QuickAccessResult? = null
    }

    companion object {
        val PATH = "/room/tool/query"
        val METHOD = HTTP_METHOD.POST
    }
}
