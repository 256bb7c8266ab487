/*
 * Describes a POST call that updates a room's nickname from roomId and nick. Its response has no
 * fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomNickname {
    class Request{
        @Keep
        var  roomId:Long = 0
        @Keep
        var  nick:String = ""
    }
    class Response{

    }
    companion object{
        val PATH = "/room/nick/update"
        val METHOD = HTTP_METHOD.POST
    }
}
