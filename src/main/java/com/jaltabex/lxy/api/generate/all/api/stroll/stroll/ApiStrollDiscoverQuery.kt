/*
 * Describes the discover query: a POST sending nextVersion and a tag, answered by nullable data
 * holding StrollItem entries, a new nextVersion and a list of StrollTag.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * stroll：发现页查询
 */
class ApiStrollDiscoverQuery{
    companion object{
        val PATH = "/stroll/discover/query"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @field:Keep
        var nextVersion: Long = 0

        @field:Keep
        var tag: String = ""
    }
    class Response {
        @field:Keep
        var data: Data? = null
        open class Data {
            @field:Keep
            var items: List<StrollItem>? = null

            /**
             * Same name and type as Request.nextVersion, so the value returned here can be copied
             * into a following Request.
             */
            @field:Keep
            var nextVersion: Long = 0

            @field:Keep
            var tags: List<StrollTag>? = null
            override fun toString():String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
