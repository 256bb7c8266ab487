/*
 * Describes the story visit call: a POST sending one storyId, with response data that, when
 * present, holds an integer status.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 访问贴文
class ApiVisitStory {
    companion object {
        val PATH = "/bff/story/visit"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var storyId: Long = 0
    }

    class Response {
        /**
         * Data is open, yet its toString always prints the name Data, since Data::class names this
         * class and not a subclass.
         */
        open class Data {
            @Keep
            var status: Int = 0
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        @Keep
        var data: Data? = null
    }
}
