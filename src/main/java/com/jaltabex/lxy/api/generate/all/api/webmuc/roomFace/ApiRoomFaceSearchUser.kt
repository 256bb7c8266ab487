/*
 * Describes a POST call to /room/face/search/user: Request sends a digit code and coordinates as
 * strings, and Response may hold Data with a member list, an in-room flag, a verify code and a
 * room id.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomFace

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomFaceSearchUser {
    companion object {
        val PATH: String = "/room/face/search/user"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
    
    class Request {
        @Keep //---1.---
        var digitCode: String = ""
        
        @Keep //---2.---
        var longitude: String = ""
        
        @Keep //---3.---
        var latitude: String = ""
    }
    
    class Response {
        @Keep //---1.---
        var data: Data? = null
        
        open class Data {
            /**
             * This list and data above both default to null, so an absent list must be told apart
             * from an empty one.
             */
            @Keep //---1.---
            var members: List<RoomFaceMember>? = null
            
            @Keep //---2.---
            var userInRoom: Boolean = false
            
            @Keep //---3.---
            var verifyCode: String = ""
            
            @Keep //---4.---
            var roomId: String = ""
            
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
