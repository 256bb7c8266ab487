/*
 * Declares the explore-tab show call: a POST to a fixed path with an empty request. The response
 * wraps optional nearby and want2know sections, and each section carries a list of TabUser tiles.
 */
package com.jaltabex.lxy.api.generate.all.api.tab.exploreTab

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 获取首页配置
 */
class ApiExploreTabShow {
    companion object {
        val PATH: String = "/tbox/tab/explore/show"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * Request has no fields, so the call sends no parameters.
     */
    class Request

    class Response {
        /**
         * data is null until a response sets it; null-check it and each tab inside before reading
         * users.
         */
        @field:Keep
        var data: Data? = null

        open class Data {
            @field:Keep
            var nearby: NearbyTab? = null

            @field:Keep
            var want2know: Want2KnowTab? = null

            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
