/*
 * Describes the POST /friend/reply.json call, whose Request holds fuid, sourceType, info and rid.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFriendReply {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/reply.json"
    }
    class Request {
        /**
         * Numbers start at zero and strings start empty, so any field left unset keeps that
         * default.
         */
        @Keep
        public var fuid: Long = 0L
        @Keep
        public var sourceType: Int = 0
        @Keep
        public var info: String = ""
        @Keep
        public var rid: String = ""
    }
    class Response {
    
    }
}
