/*
 * Describes a POST to /room/tool/delToolConf that carries a single id; the Response declares no
 * fields, so no reply data is read through it.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomTool

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomDelToolConf {
    /**
     * id 自定义工具id
     */
    class Request {
        @Keep
        var id: Long = 0
    }

    class Response {
    }

    companion object {
        val PATH = "/room/tool/delToolConf"
        val METHOD = HTTP_METHOD.POST
    }
}
