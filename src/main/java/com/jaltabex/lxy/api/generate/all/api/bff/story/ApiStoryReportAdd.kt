/*
 * Describes the report call: the Request is a StoryReport, taking all its fields, and the response
 * data returns only an integer status.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 举报
class ApiStoryReportAdd {
    companion object {
        val PATH = "/bff/report/add"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * Any change to StoryReport changes this request's fields as well.
     */
    class Request : StoryReport()

    class Response {
        open class Data {
            @Keep
            var status: Int = 0
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        @Keep
        var data: Data? = null
    }
}
