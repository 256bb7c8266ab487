/*
 * Describes the paged call listing the profiles the current user has visited. Request carries only
 * a page index, 0 by default. Response wraps a nullable Data holding the vip type, the mvws list
 * of MeVisitWho and a page size. Companion constants give POST and the path. mvws can be null as
 * well as empty, so readers must handle both.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 自动生成的接口代码，对应服务端的 "/kxmbr/getIVisitWhoseProfile" 接口。
 */
class ApiMeVisitWhoes {
    
    /**
     * 自动生成的请求参数。
     */
    class Request {
        /**
         * 页码
         */
        @Keep
        var index: Int = 0
        
    }
    
    /**
     * 自动生成的响应数据。
     */
    class Response {
        /**
         * 返回结果
         */
        @Keep
        var data: Data? = null
        
        /**
         * 自动生成的数据实体类，调用 [toString] 可以获取可读性好的 json 描述。
         */
        open class Data {
            /**
             * 用户当前 vip 身份
             */
            @Keep
            var vipType: Int = 0
            
            /**
             * 我访问过的用户列表
             */
            @Keep
            var mvws: List<MeVisitWho>? = null
            
            /**
             * 每页展示 size
             */
            @Keep
            var pageSize: Int = 0


            /**
             * Names the output after Data::class, so subclasses of this open class still print as
             * Data.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    /**
     * PATH does not match the class name, so look the endpoint up by PATH rather than by class.
     */
    companion object {
        /**
         * 自动生成的接口请求 HTTP 方法。
         */
        val METHOD = HTTP_METHOD.POST
        
        /**
         * 自动生成的接口请求 URL 路径。
         */
        val PATH = """/kxmbr/getIVisitWhoseProfile"""
    }
}
