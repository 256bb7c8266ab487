/*
 * Declares the place lookup endpoint. The companion gives its path and POST method, Request sends
 * nothing, and Response wraps an optional Data with a place id, image URL, two timestamps and two
 * show flags.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.place

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * bbgPlace查询
 */
class ApiBbgPlace {
    companion object {
        val PATH = "/bbg/place"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * Has no properties, so an instance stands for an empty request.
     */
    class Request {
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var placeId: Long = 0

            @Keep
            var placeImgUrl: String = ""

            @Keep
            var placeTs: Long = 0

            @Keep
            var isShow: Boolean = false

            @Keep
            var showOver: Boolean = false

            @Keep
            var keepExpireTs: Long = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
