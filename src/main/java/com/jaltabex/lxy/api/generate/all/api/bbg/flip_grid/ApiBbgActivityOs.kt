/*
 * Describes a POST that queries the user's operating system platform with an empty Request; the
 * Response carries an optional Data whose platform string defaults to empty.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBbgActivityOs {
    
    companion object {
        
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        
        val PATH: String = "/bbg/activity/os/query"
    
    }
    
    class Request {
    
    }
    
    class Response {
    
        @Keep
        var data: Data? = null
        
        open class Data {
        
            /**
             * 用户的操作系统
             */
            @Keep
            var platform: String = ""
            
            /**
             * Prints the simple class name followed by the Json.stringifyOrNull result.
             */
            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
