/*
 * Pairs the PATH below with POST; a StoryComment-shaped request goes out and a nullable
 * StoryComment comes back inside a nullable Data.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStoryCommentPost {
    companion object {
        val PATH = "/bff/comment/post"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * Adds no fields, so the request carries exactly StoryComment's members.
     */
    class Request : StoryComment() {
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Null is possible here even when Data itself is present.
             */
            @Keep
            var storyComment: StoryComment? = null

            override fun toString(): String =
                "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
