/*
 * Describes the POST /friend/rev_apply.json call, with the same nine Request fields as
 * ApiFriendRevAdd and fexid declared last.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFriendRevApply {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/rev_apply.json"
    }
    /**
     * Every field has a default, so a Request can be built empty and then filled field by field.
     */
    class Request {
        @Keep
        public var fuid: Long = 0L
        @Keep
        public var sourceType: Int = 0
        @Keep
        public var subType: Int = 0
        @Keep
        public var info: String = ""
        @Keep
        public var sdid: String = ""
        @Keep
        public var td: String = ""
        @Keep
        public var ta: String = ""
        @Keep
        public var sign: String = ""
        @Keep
        public var fexid: String = ""
    }
    class Response {
    
    }
}
