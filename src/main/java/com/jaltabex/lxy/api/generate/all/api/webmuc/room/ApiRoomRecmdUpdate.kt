/*
 * Describes a POST call that sets whether a room is recommended. The request also sends
 * versionFlag, and the response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomRecmdUpdate {
    class Request {
        @Keep
        var roomId: Long = 0 //房间ID
        @Keep
        var recmdStatus: Int = 0 //0表示不推荐，1表示推荐
        @Keep
        var versionFlag: Int = 0 //客户端赋值1作版本区分：这个字段不为空版本1：更新推荐状态，同时更新 recmdUpdateTime 时间 为空：更新推荐状态
    }

    class Response {

    }

    companion object {
        val PATH = "/room/recmd/update"
        val METHOD = HTTP_METHOD.POST
    }
}
