/*
 * Declares the POST /aiAgent/list call, a paged request by page number, page size, source type and
 * tab key, answered by agent items, a lastPage flag and a list of tabs.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentList {
    class Request {
        /**
         * Both paging fields start at 0L until a caller sets them.
         */
        @Keep
        public var pageNum: Long = 0L

        @Keep
        public var pageSize: Long = 0L

        @Keep
        public var sourceType: Int = 0

        @Keep
        public var tabKey: String = ""

    }

    class Response {
        @Keep
        public var data: Data? = null

        open class Data {
            @Keep
            public var items: List<AiAgentItem>? = null

            /**
             * Defaults to false, so an unset flag reads as more pages remaining.
             */
            @Keep
            public var lastPage: Boolean = false

            @Keep
            public var tabs: List<AiAgentTab>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }


    }

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/list"
    }
}
