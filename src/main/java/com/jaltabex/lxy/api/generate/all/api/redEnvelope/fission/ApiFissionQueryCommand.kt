/*
 * Describes the POST call to the fission query endpoint. Request carries an activity id, share
 * channel ids and a source type, and Response.data returns a list of command texts.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiFissionQueryCommand {
    companion object {
        val PATH = "/tbox/fission/command/query.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId: Int = 0

        /**
         * Unlike the other fields, which default to 0, this one stays null until the caller sets
         * it.
         */
        @Keep
        var shareChannelIds: List<String>? = null

        @Keep
        var sourceType: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var commandTexts: List<String>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
