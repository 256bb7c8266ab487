/*
 * Describes a POST endpoint at PATH: a Request carrying longitude and latitude as strings, and a
 * Response whose data wraps the list of RadarUser entries found.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.radar

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRadarSearch {

    companion object {
        val PATH = "/weblbs/radar/search.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

        /**
         * 经度
         */
        @Keep
        var longitude = ""

        /**
         * 纬度
         */
        @Keep
        var latitude = ""

    }

    class Response {
        @Keep
        var data: Data? = null

        /**
         * users stays null until set, so an absent list and an empty one remain distinct.
         */
        open class Data {
            @Keep
            var users: List<RadarUser>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
