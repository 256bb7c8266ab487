/*
 * Defines the POST call to /friend/multi_st_apply.json: a caller fills a Request, whose @Keep
 * fields and nested MultiApplys list form the body, and pairs it with METHOD and PATH from the
 * companion.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiFriendMultiStApply {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/multi_st_apply.json"
    }
    class Request {
        @Keep
        public var multiApplys: List<MultiApplys>? = null
        @Keep
        public var sdid: String = ""
        @Keep
        public var td: String = ""
        @Keep
        public var ta: String = ""
        
        open class MultiApplys {
            @Keep
            public var sourceType: Int = 0
            @Keep
            public var fuids: String = ""
            @Keep
            public var info: String = ""
            @Keep
            public var subTypes: String = ""
            
            /**
             * The label comes from Request.MultiApplys::class rather than the runtime class, so
             * subclasses of this open class still print as MultiApplys.
             */
            public override fun toString(): String {
                return "${Request.MultiApplys::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
    class Response {
    
    }
}
