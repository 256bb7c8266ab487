/*
 * Pairs the PATH below with POST; the request names a story by Long id and author uid, and the
 * response's nullable Data holds a nullable StoryComment list.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStoryCommentQuery {
    companion object {
        val PATH = "/bff/comment/query"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var storyId: Long = 0

        /**
         * Sent together with storyId; an unset value stays the empty string.
         */
        @Keep
        var storyUid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Both null and an empty list are possible, so callers must handle each.
             */
            @Keep
            var storyComments: List<StoryComment>? = null

            override fun toString(): String =
                "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
