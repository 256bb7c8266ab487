/*
 * Describes the following-feed query: a POST sending only nextVersion, answered by nullable data
 * with StrollItem entries and a new nextVersion; unlike the discover query, it has no tag or tag
 * list.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * stroll：关注页查询
 */
class ApiStrollFollowingQuery{
    companion object{
        val PATH = "/stroll/following/query"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @field:Keep
        var nextVersion: Long = 0
    }
    class Response {
        /**
         * Stays null unless set, so readers must null-check data and then its items list.
         */
        @field:Keep
        var data: Data? = null
        open class Data {
            @field:Keep
            var items: List<StrollItem>? = null

            @field:Keep
            var nextVersion: Long = 0
            override fun toString():String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
