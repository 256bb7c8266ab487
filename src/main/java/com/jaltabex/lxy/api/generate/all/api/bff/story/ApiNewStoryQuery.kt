/*
 * Pairs the PATH below with POST; the request sends one uid, and the response's nullable Data
 * holds a nullable Story and an integer storyNum.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiNewStoryQuery {
    companion object {
        val PATH = "/bff/newStory/query"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var uid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Nullable and independent of storyNum; nothing here ties the two values together, so
             * callers must check each.
             */
            @Keep
            var newStory: Story? = null

            @Keep
            var storyNum: Int = 0

            override fun toString(): String =
                "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
