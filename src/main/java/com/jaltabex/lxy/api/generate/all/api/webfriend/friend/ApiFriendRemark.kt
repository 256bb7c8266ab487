/*
 * Describes the POST /friend/remark.json call; its Request holds fuid and three remark strings
 * that default to empty, and Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFriendRemark {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/remark.json"
    }
    class Request {
        @Keep
        public var fuid: Long = 0L
        @Keep
        public var remarkName: String = ""
        @Keep
        public var remarkTel: String = ""
        @Keep
        public var description: String = ""
    }
    class Response {
    
    }
}
