/*
 * Describes a POST to /room/tool/sort whose Request matches ApiRoomToolSetup's field for field;
 * the Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomTool

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomToolSort {
    /**
     * roomId
     * toolType
     * toolType=1系统工具(快捷工具)，toolType=2开放平台工具(快捷工具)，toolType=3自定义工具(快捷工具)
     * actionType
     * 操作类型（0:添加，1:删除）
     * quickAccess
     * 快捷接入开关
     * toolId
     * 工具ID
     */
    class Request {
        @Keep
        var toolId: Long = 0

        @Keep
        var roomId: Long = 0

        @Keep
        var toolType: Int = 0

        @Keep
        var actionType: Int = 0

        @Keep
        var quickAccess: Int = 0

        /**
         * A List of Long ids that keeps its order and stays null unless the caller sets it.
         */
        @Keep
        var toolIdList: List<Long>? = null

        @Keep
        var moveTye: Int = 0
    }

    class Response {
    }

    companion object {
        val PATH = "/room/tool/sort"
        val METHOD = HTTP_METHOD.POST
    }
}
