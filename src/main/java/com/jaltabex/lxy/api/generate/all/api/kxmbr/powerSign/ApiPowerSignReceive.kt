/*
 * Describes the sign-in receive call as a Request with no fields, a Response whose nullable Data
 * carries one power total, and companion constants giving POST and the path.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.powerSign

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 自动生成的接口代码，对应服务端的 "/kxmbr/power/sign/receive" 接口。
 */
class ApiPowerSignReceive {
    
    /**
     * 自动生成的请求参数。
     */
    class Request
    
    /**
     * 自动生成的响应数据。
     */
    class Response {
        /**
         * Null unless assigned, so check it before reading totalPower.
         */
        @Keep
        var data: Data? = null
        
        /**
         * 自动生成的数据实体类，调用 [toString] 可以获取可读性好的 json 描述。
         */
        open class Data {
            /**
             * 最新的权力值
             */
            @Keep
            var totalPower: Long = 0

            /**
             * Prints as Data even for subclasses, because the name is taken from Data::class.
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
        val PATH = """/kxmbr/power/sign/receive"""
    }
}
