/*
 * Describes the topic story query: a POST for one topicId with a lastVersion number and a sortType
 * string, answered by optional data holding an optional Story list.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 话题查询
class ApiTopicStoryQuery {
    companion object {
        val PATH = "/bff/topic/story/query"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var lastVersion: Long = 0

        @Keep
        var topicId: Long = 0

        /**
         * sortType is free text defaulting to empty; this code accepts any string.
         */
        @Keep
        var sortType: String = ""
    }

    class Response {
        open class Data {
            @Keep
            var stories: List<Story>? = null
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        @Keep
        var data: Data? = null
    }
}
