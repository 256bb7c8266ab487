/*
 * Describes a POST call that pages through the wall photos of one agent. The request carries page
 * number, page size and agentId, and the response returns AiAgentContent items with a flag marking
 * the last page.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentWallPhotoList {

    class Request {
        /**
         * 页号
         */
        @field:Keep
        var pageNum: Long = 0

        @field:Keep
        var pageSize: Long = 0

        /**
         * 数字人id
         */
        @field:Keep
        var agentId: String = ""
    }

    class Response {

        open class Data {
            /**
             * 照片列表
             */
            @field:Keep
            var items: List<AiAgentContent>? = null

            /**
             * 是否最后一页
             */
            @field:Keep
            var lastPage: Boolean = false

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

        val PATH = "/aiAgent/wall/photo/list"

    }

}
