/*
 * Describes a POST to /room/tool/quickConf that sends a roomId with an Int quickAccess value; the
 * Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomTool

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomQuickConf {
    /**
     * roomId
     * quickAccess 快捷接入开关
     */
    class Request {
        /**
         * Sent as 0 unless the caller sets it.
         */
        @Keep
        var quickAccess: Int = 0

        @Keep
        var roomId: Long = 0
    }

    class Response {
    }

    companion object {
        val PATH = "/room/tool/quickConf"
        val METHOD = HTTP_METHOD.POST
    }
}
