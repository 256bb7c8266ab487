/*
 * Describes the nearby-user message POST endpoint. Request sends only latitude and longitude.
 * Response.data, when present, carries an optional list of UserV3 entries plus title, description
 * and link strings.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/** autogen, don't edit */
class ApiWeblbsMessageNearbyUser {
    companion object {
        val PATH = "/weblbs/message/nearbyUser.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var latitude: Double = 0.0
        @Keep
        var longitude: Double = 0.0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var users: List<UserV3>? = null
            /**
             * Unlike users, these three strings are non-null and start empty, so callers need no
             * null check on them.
             */
            @Keep
            var title: String = ""
            @Keep
            var description: String = ""
            @Keep
            var link: String = ""

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
