/*
 * Describes one POST call to /room/face/enter: the companion's PATH and METHOD name the endpoint,
 * Request carries applyType and verifyCode, and Response wraps an optional Data holding a room id.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomFace

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomFaceEnter {
    companion object {
        val PATH : String = "/room/face/enter"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
    
    class Request {
        @Keep //---1.---
        var applyType: Int = 0
        
        @Keep //---2.---
        var verifyCode: String = ""
    }
    
    class Response {
        /**
         * Null by default, so check it before reading roomId, which here is a String and not a
         * Long.
         */
        @Keep //---1.---
        var data: Data? = null
        
        open class Data {
            @Keep //---1.---
            var roomId: String = ""
    
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
