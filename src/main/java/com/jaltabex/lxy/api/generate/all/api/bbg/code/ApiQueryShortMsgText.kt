/*
 * Describes one POST call to the short-message text query endpoint: the Request carries no fields,
 * and the Response wraps an optional Data whose shortMsg string starts out empty.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryShortMsgText {
    
    companion object {
        
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        
        val PATH: String = "/bbg/shortMsgText/query"
    
    }
    
    class Request {
    
    }
    
    class Response {
        
        @Keep
        var data: Data? = null
        
        open class Data {
            
            @Keep
            var shortMsg: String = ""
            
            /**
             * Prints the simple class name followed by whatever Json.stringifyOrNull returns for
             * this object.
             */
            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
