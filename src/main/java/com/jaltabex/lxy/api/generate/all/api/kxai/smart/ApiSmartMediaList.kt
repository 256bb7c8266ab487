/*
 * Models a paged POST to /kxai/smart/media/list for one aierUid, whose reply holds a page of
 * SmartMediaInfo items and a last-page flag.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.smart

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiSmartMediaList {

    companion object {
        val PATH: String = "/kxai/smart/media/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * pageNum and pageSize are Long and default to 0, and they are sent as whatever value the
     * caller leaves in them.
     */
    class Request {
        /**
         * 分页页码
         */
        @Keep
        var pageNum: Long = 0

        /**
         * 分页大小
         */
        @Keep
        var pageSize: Long = 0

        /**
         * aierUid
         */
        @Keep
        var aierUid: String = ""
    }

    class Response {
        @Keep
        var `data`: Data? = null

        /**
         * lastPage defaults to false, so a reply that never sets it looks as if more pages remain,
         * and a loop that stops only on lastPage would keep requesting.
         */
        open class Data {
            /**
             * 媒体信息列表
             */
            @Keep
            var list: List<SmartMediaInfo>? = null

            /**
             * 是否最后一页
             */
            @Keep
            var lastPage: Boolean = false

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
