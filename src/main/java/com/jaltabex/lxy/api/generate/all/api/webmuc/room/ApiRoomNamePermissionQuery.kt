/*
 * Describes a POST call that reads a room's name permission. The request sends roomId, and the
 * response wraps permissionType in a nullable Data object.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomNamePermissionQuery {
    class Request {
        @Keep
        var roomId: Long = 0 //房间iD
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Data::class is fixed here, so a subclass still prints the name Data before its JSON
             * from Json.stringifyOrNull.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            @Keep
            var permissionType: Int = 0 //房间美丽昵称权限状态：0 关闭  1 开启

        }
    }

    companion object {
        val PATH = "/room/roomName/queryPermission"
        val METHOD = HTTP_METHOD.POST
    }
}
