/*
 * Describes the add-friends call as a Request that names the other user's uid with type, source
 * and exid, a Response whose Data declares no fields, and companion constants for POST and the
 * path. Data has no fields, so the reply carries nothing beyond whether data is null.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 自动生成的接口代码，对应服务端的 "/kxmbr/addFriends" 接口。
 */
class ApiAddFriends {
    
    /**
     * 自动生成的请求参数。
     */
    class Request {
        /**
         * 对方用户的 uid
         */
        @Keep
        var taUid: Long = 0L
        
        /**
         * 加好友类型
         */
        @Keep
        var addType: Int = 0
        
        /**
         * 来源
         */
        @Keep
        var from: Int = 0

        /**
         * Defaults to an empty string rather than null, so it is non-null when the request is
         * built.
         */
        @Keep
        var exid: String = ""

    }
    
    /**
     * 自动生成的响应数据。
     */
    class Response {
        @Keep
        var data: Data? = null
        
        /**
         * 自动生成的数据实体类，调用 [toString] 可以获取可读性好的 json 描述。
         */
        open class Data {
            /**
             * Data declares no fields, so this prints the class name followed by what
             * Json.stringifyOrNull returns for an object with no fields.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    companion object {
        /**
         * 自动生成的接口请求 HTTP 方法。
         */
        val METHOD = HTTP_METHOD.POST
        
        /**
         * 自动生成的接口请求 URL 路径。
         */
        val PATH = """/kxmbr/addFriends"""
    }
}
