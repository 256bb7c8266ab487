/*
 * Describes one POST call, to /room/tool/addToolConf: the caller fills a Request with room and
 * tool details and reads back a Long in Response.data.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomTool

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomAddToolConf {
    /**
     * id        设置ID
     *
     * roomId    im群ID
     *
     * icon      工具图标
     *
     * toolName  工具名称
     *
     * description 描述
     *
     * toolPage 工具落地页
     */
    class Request {
        @Keep
        var id: Long = 0

        @Keep
        var roomId: Long = 0

        @Keep
        var icon: String = ""

        @Keep
        var toolName: String = ""

        @Keep
        var description: String = ""

        @Keep
        var toolPage: String = ""

    }

    class Response {
        @Keep
        var data: Long = 0
    }

    companion object {
        val PATH = "/room/tool/addToolConf"
        val METHOD = HTTP_METHOD.POST
    }
}
