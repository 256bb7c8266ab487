/*
 * Describes the POST story-topics endpoint: an empty Request, and a Response whose nullable data
 * wraps a nullable list of StoryTopic.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.storyTopic

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryStoryTopics {
    companion object {
        val PATH = "/bff/queryStoryTopics"
        val METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response {
        /**
         * data and storyTopics both start null, so callers must check each before reading the
         * list.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var storyTopics: List<StoryTopic>? = null

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
