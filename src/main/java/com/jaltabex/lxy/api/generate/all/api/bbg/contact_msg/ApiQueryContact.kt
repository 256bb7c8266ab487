/*
 * Describes a POST to the contact query endpoint with an empty Request. The Response nests an
 * optional Data holding a nullable list of ContactList entries, each pairing a phoneStatus integer
 * with an md5Phone string. Callers read data and then contactList, and must handle null at both
 * levels.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.contact_msg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryContact {
    
    companion object {
        
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        
        val PATH: String = "/bbg/contact/query"
    
    }
    
    class Request {
    
    }
    
    class Response {
    
        @Keep
        var data: Data? = null
        
        open class Data {
        
            @Keep
            var contactList: List<ContactList>? = null
            
            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            
            open class ContactList {
            
                @Keep
                var phoneStatus: Int = 0
                
                @Keep
                var md5Phone: String = ""
                
                override fun toString(): String = ContactList::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
            
        }
    }
}
