/*
 * Describes the outbox query call: a POST naming a user by outboxUid together with a lastVersion
 * number, answered by optional data holding an optional Story list.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 用户历史记录
class ApiStoryOutboxQuery {
    companion object {
        val PATH = "/bff/outbox/query"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var lastVersion: Long = 0

        /**
         * outboxUid starts empty and lastVersion at 0; both keep those values unless set before
         * the request is built.
         */
        @Keep
        var outboxUid: String = ""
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
