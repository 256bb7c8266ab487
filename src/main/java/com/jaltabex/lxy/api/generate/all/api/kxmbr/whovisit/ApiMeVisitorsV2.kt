/*
 * Describes the second visitors call at /kxmbr/v2/getWhoVisitMyProfile. Unlike ApiMeVisitors, its
 * Request adds longitude and latitude, both 0.0 by default. Its Data drops the counts and the page
 * size, and reports continuation through an Int continueFlag next to a list of WhoVisitMeV2.
 * Callers moving from the first version must read continueFlag instead of pageSize.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 自动生成的接口代码，对应服务端的 "/kxmbr/v2/getWhoVisitMyProfile" 接口。
 */
class ApiMeVisitorsV2 {
    
    /**
     * 自动生成的请求参数。
     */
    class Request {
        /**
         * 页码
         */
        @Keep
        var index: Int = 0

        /**
         * 经度信息
         */
        @Keep
        var longitude: Double = 0.0

        /**
         * 纬度信息
         */
        @Keep
        var latitude: Double = 0.0
        
    }
    
    /**
     * 自动生成的响应数据。
     */
    class Response {
        /**
         * Null unless assigned, so check it before reading continueFlag or wvms.
         */
        @Keep
        var data: Data? = null
        
        /**
         * 自动生成的数据实体类，调用 [toString] 可以获取可读性好的 json 描述。
         */
        open class Data {
            /**
             * 当前 vip 类型
             */
            @Keep
            var vipType: Int = 0
            
            /**
             * 是否有下一页
             */
            @Keep
            var continueFlag: Int = 0
            
            /**
             * 访问用户数据信息列表
             */
            @Keep
            var wvms: List<WhoVisitMeV2>? = null


            /**
             * Uses Data::class for the prefix, so a subclass of this open class still prints as
             * Data.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    /**
     * PATH carries a v2 segment, which keeps this call apart from the one in ApiMeVisitors.
     */
    companion object {
        /**
         * 自动生成的接口请求 HTTP 方法。
         */
        val METHOD = HTTP_METHOD.POST
        
        /**
         * 自动生成的接口请求 URL 路径。
         */
        val PATH = """/kxmbr/v2/getWhoVisitMyProfile"""
    }
}
