/*
 * Describes a POST call to PATH that switches a room's name permission on or off, sending roomId
 * and permissionType.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomNamePermission {
    class Request {
        @Keep
        var roomId: Long = 0 //房间iD
        @Keep
        var permissionType: Int = 0 //房间美丽昵称权限状态：0 关闭  1 开启

    }
    /**
     * Has no fields, so nothing is read back from the reply.
     */
    class Response {

    }
    companion object {
        val PATH = "/room/roomName/setPermission"
        val METHOD = HTTP_METHOD.POST
    }
}
