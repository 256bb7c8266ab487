/*
 * Describes a POST call that saves a room's tags, sending roomId with a nullable list of TagList
 * items. Its response is empty.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomSave {
    class Request {
        @Keep
        var roomId: Long = 0  // 房间ID
        @Keep
        var tagList: List<TagList>? = null
    }

    class Response {
    }

    companion object {
        val PATH = "/room/tag/save"
        val METHOD = HTTP_METHOD.POST
    }
}
