/*
 * Describes the inbox query call: a POST whose Request carries two numbers and two strings, all
 * with defaults, and whose Response data holds an optional Story list.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 推荐查询
class ApiStoryInboxQuery {
    companion object {
        val PATH = "/bff/inbox/query"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var lastAiIdx: Int = 0

        @Keep
        var lastVersion: Long = 0

        @Keep
        var apiVersion: String = ""

        /**
         * tab and apiVersion start as empty strings and keep that value unless a caller sets them.
         */
        @Keep
        var tab: String = ""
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
