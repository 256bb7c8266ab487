/*
 * Describes a POST call for the shared content list. The request sends a version, and the response
 * returns AiAgentContent entries plus the version to send on the next call.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentShareList {

    class Request {
        /**
         * 版本号
         */
        @field:Keep
        var version: Long = 0
    }

    class Response {

        open class Data {
            /**
             * 动态列表
             */
            @field:Keep
            var list: List<AiAgentContent>? = null

            /**
             * 下一次请求的版本号
             */
            @field:Keep
            var nextVersion: Long = 0

            /**
             * Data is open, but this always prints the name Data, because it reads Data::class
             * rather than the runtime class.
             */
            override fun toString(): String =
                "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        /**
         * 响应
         */
        @field:Keep
        var data: Data? = null

    }

    companion object {

        val METHOD = HTTP_METHOD.POST

        val PATH = "/aiAgent/content/share/list"

    }

}
