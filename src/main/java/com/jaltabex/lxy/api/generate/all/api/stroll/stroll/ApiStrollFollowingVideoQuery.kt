/*
 * Describes the video following query, identical to the following query except that items are
 * StrollPost; the request again carries only nextVersion.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * stroll：短视频关注页查询
 */
class ApiStrollFollowingVideoQuery{
    companion object{
        val PATH = "/stroll/following/video/query"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        /**
         * The field: target puts Keep on the backing field rather than on the property accessors,
         * so code shrinking keeps the field itself.
         */
        @field:Keep
        var nextVersion: Long = 0
    }
    class Response {
        @field:Keep
        var data: Data? = null
        open class Data {
            @field:Keep
            var items: List<StrollPost>? = null

            @field:Keep
            var nextVersion: Long = 0
            override fun toString():String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
