/*
 * Describes the paged call listing visitors to the current user's profile at
 * /kxmbr/getWhoVisitMyProfile. Request holds only the page index. When Response.data is not null,
 * it carries the total and today counts as Long, the wvms list of WhoVisitMe, the vip type and the
 * page size. METHOD is POST and PATH is fixed in the companion, so no instance is needed to route
 * the call. ApiMeVisitorsV2 uses a different path, a different list type and extra request fields,
 * so the two are not interchangeable.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 自动生成的接口代码。
 */
class ApiMeVisitors {
    /**
     * 自动生成的请求参数。
     */
    class Request {
        /**
         * 分页页码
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
             * 累计来访人数
             */
            @Keep
            var totalVisitedCount: Long = 0L

            /**
             * 今天来访人数
             */
            @Keep
            var todayVisitedCount: Long = 0L

            /**
             * 访客列表
             */
            @Keep
            var wvms: List<WhoVisitMe>? = null

            /**
             * 当前用户 vip 类型
             */
            @Keep
            var vipType: Int = 0

            /**
             * 分页，页码大小
             */
            @Keep
            var pageSize: Int = 0


            /**
             * Subclasses print as Data, because the prefix comes from Data::class and not from the
             * runtime class.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    /**
     * The class comment omits the path, so PATH here is the only record of the endpoint.
     */
    companion object {
        /**
         * 自动生成的接口请求 HTTP 方法。
         */
        val METHOD = HTTP_METHOD.POST

        /**
         * 自动生成的接口请求 URL 路径。
         */
        val PATH = """/kxmbr/getWhoVisitMyProfile"""
    }
}
