/*
 * Describes the story detail call: a POST with a numeric storyId and a text storyUid, answered by
 * optional data carrying at most one Story.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 贴文详情
class ApiStoryQuery {
    companion object {
        val PATH = "/bff/story/query"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var storyId: Long = 0

        /**
         * Both identifier fields exist side by side, defaulting to 0 and empty; nothing here
         * checks that either one is set.
         */
        @Keep
        var storyUid: String = ""
    }

    class Response {
        open class Data {
            @Keep
            var story: Story? = null
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        @Keep
        var data: Data? = null
    }
}
