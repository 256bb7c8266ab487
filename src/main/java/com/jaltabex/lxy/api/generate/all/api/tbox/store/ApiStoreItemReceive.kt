/*
 * Describes the POST call at /tbox/store/item/receive: the request sends one Int type, and the
 * response's nullable data returns userCurrency and actionStatus. toString prints the simple name
 * followed by the JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.store

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStoreItemReceive {
    class Request {
        /**
         * type stays 0 unless the caller sets it.
         */
        @Keep
        var type: Int = 0
    }
    
    class Response {
        
        @Keep
        
        var data: Data? = null
        open class Data {
            @Keep
            var userCurrency: Long = 0
            @Keep
            var actionStatus: Int = 0
    
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    
    }
    
    companion object {
        val PATH: String = "/tbox/store/item/receive"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
