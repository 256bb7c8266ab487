/*
 * Describes the inbox fetch at /feed/inbox/get: the Request reuses TimelineAction's fields and the
 * Response wraps one Data block.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class ApiInboxQuery {
    companion object {
        val PATH = "/feed/inbox/get"
        val METHOD = com.jaltabex.lxy.permission.HTTP_METHOD.POST
    }

    class Request : TimelineAction() {


    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var lastTime: Long = 0//上次拉取时间戳,毫秒

            @Keep
            var tipVersion: Long = 0//最新版本号

            /**
             * Defaults to null rather than an empty list, so callers must handle a missing list.
             */
            @Keep
            var feeds: List<FeedResponse>? = null

            @Keep
            var nearbyBanner: NearbyBanner? = null

            /**
             * Prints the class name followed by Json.stringifyOrNull's output for this object.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
