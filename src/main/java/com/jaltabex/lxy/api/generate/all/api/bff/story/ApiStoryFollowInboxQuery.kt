/*
 * Describes the follow-inbox query call: a POST to PATH sending one lastVersion number, answered
 * by a Response whose data holds an optional list of Story.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 关注查询
class ApiStoryFollowInboxQuery {
    companion object {
        val PATH = "/bff/inbox/queryFollow"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var lastVersion: Long = 0
    }

    class Response {
        open class Data {
            @Keep
            var stories: List<Story>? = null
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        /**
         * data stays null unless filled, so callers must check it before reading stories.
         */
        @Keep
        var data: Data? = null
    }
}
