/*
 * Describes the POST call at /tbox/store/item/query: the Request class is empty, and the Response
 * holds a nullable data object with a userCurrency count and a nullable list of Items. Callers
 * read PATH and METHOD from the companion to send the call, then fill Response from the reply.
 * Every field starts at zero, empty text, false or null until it is set. Each toString prints the
 * class's simple name followed by Json.stringifyOrNull of the object.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.store

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStoreItemQuery {
    class Request {
    }
    
    class Response {
        
        @Keep
        
        var data: Data? = null
        open class Data {
            @Keep
            var userCurrency: Long = 0
            @Keep
            var items: List<Items>? = null
            open class Items {
                @Keep
                var itemName: String = ""
                @Keep
                var itemIconUrl: String = ""
                @Keep
                var itemId: Long = 0
                @Keep
                var itemNums: Int = 0
                @Keep
                var itemPrice: Int = 0
                @Keep
                var type: Int = 0
                @Keep
                var discount: Int = 0
                @Keep
                var discountPrice: Int = 0
                @Keep
                var actionStatus: Int = 0
                @Keep
                var freeStatus: Boolean = false
    
                override fun toString(): String {
                    return "${Items::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }
            }
    
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    
    }
    
    companion object {
        val PATH: String = "/tbox/store/item/query"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
