/*
 * Describes the paged call listing visitors to another user's profile. Request names that user by
 * visitedUid along with a page index. Response.data carries that user's total and today counts,
 * the wvts list of WhoVisitTa, two separate vip fields and the page size. Companion constants give
 * POST and the path. Keep vipType and taVipType apart when reading the reply, because the two
 * describe different users.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 自动生成的接口代码，对应服务端的 "/kxmbr/getWhoVisitTaProfile" 接口。
 */
class ApiTaVisitors {
    
    /**
     * 自动生成的请求参数。
     */
    class Request {
        /**
         * 被访问者 uid
         */
        @Keep
        var visitedUid: Long = 0L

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
         * Stays null until assigned, so check it before reading the counts, the list or either vip
         * field.
         */
        @Keep
        var data: Data? = null
        
        /**
         * 自动生成的数据实体类，调用 [toString] 可以获取可读性好的 json 描述。
         */
        open class Data {
            /**
             * Ta 的累计来访人数
             */
            @Keep
            var totalVisitedCount: Long = 0L
            
            /**
             * Ta 今天的来访人数
             */
            @Keep
            var todayVisitedCount: Long = 0L
            
            /**
             * 访问用户数据信息列表
             */
            @Keep
            var wvts: List<WhoVisitTa>? = null

            /**
             * 我自己的 vip 类型
             */
            @Keep
            var vipType: Int = 0

            /**
             * Ta 对应的 vip 类型
             */
            @Keep
            var taVipType: Int = 0

            /**
             * 分页展示 size
             */
            @Keep
            var pageSize: Int = 0


            /**
             * Prints as Data even for subclasses, because the name is taken from Data::class.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    /**
     * Read by callers without an instance to pick the HTTP method and path for this call.
     */
    companion object {
        /**
         * 自动生成的接口请求 HTTP 方法。
         */
        val METHOD = HTTP_METHOD.POST
        
        /**
         * 自动生成的接口请求 URL 路径。
         */
        val PATH = """/kxmbr/getWhoVisitTaProfile"""
    }
}
