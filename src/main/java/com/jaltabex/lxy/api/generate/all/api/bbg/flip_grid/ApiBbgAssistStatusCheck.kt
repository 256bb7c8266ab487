/*
 * Describes the assist status check: the Request carries a bbgUid as a Long, and the Response
 * returns an optional Data holding a status integer.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBbgAssistStatusCheck {
    
    companion object {
        
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        
        val PATH: String = "/bbg/activity/assist/check"
    
    }
    
    class Request {
        
        /**
         * bbg邀请需要的uid
         */
        @Keep
        var bbgUid: Long = 0
        
    }
    
    class Response {
        
        @Keep
        var data: Data? = null
        
        open class Data {
    
            @Keep
            var status: Int = 0
            
            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
