/*
 * Describes the POST /friend/rev_add.json call; its Request has the same nine fields as
 * ApiFriendRevApply.Request, declared in a different order.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFriendRevAdd {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/rev_add.json"
    }
    class Request {
        @Keep
        public var fuid: Long = 0L
        @Keep
        public var sourceType: Int = 0
        @Keep
        public var subType: Int = 0
        @Keep
        public var fexid: String = ""
        @Keep
        public var info: String = ""
        @Keep
        public var sdid: String = ""
        @Keep
        public var td: String = ""
        @Keep
        public var ta: String = ""
        /**
         * Defaults to empty like the other strings; nothing in this class fills it.
         */
        @Keep
        public var sign: String = ""
    }
    class Response {
    
    }
}
