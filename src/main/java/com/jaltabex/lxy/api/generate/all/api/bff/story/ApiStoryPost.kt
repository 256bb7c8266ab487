/*
 * Describes the story post call: the Request is itself a Story, so all fields Story declares form
 * the request, and the response data carries at most one Story.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 用户发布贴文
class ApiStoryPost {
    companion object {
        val PATH = "/bff/story/post"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * Request adds no members of its own; to change what a post sends, change Story.
     */
    class Request : Story()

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
