/*
 * Describes the video discover query, which matches the discover query field for field except that
 * items are StrollPost rather than StrollItem, and which posts to its own PATH.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * stroll：短视频发现页查询
 */
class ApiStrollDiscoverVideoQuery{
    companion object{
        val PATH = "/stroll/discover/video/query"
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
            var items: List<StrollPost>? = null

            @field:Keep
            var nextVersion: Long = 0

            @field:Keep
            var tags: List<StrollTag>? = null
            /**
             * Data::class is fixed at compile time, so a subclass of this open Data still prints
             * with the "Data" prefix.
             */
            override fun toString():String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
