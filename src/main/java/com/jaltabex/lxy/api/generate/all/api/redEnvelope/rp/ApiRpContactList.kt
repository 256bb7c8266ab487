/*
 * Binds POST /tbox/rp/contact/list to a Request carrying md5Phones and an activityId, and to a
 * Response whose optional Data returns its own md5Phones list plus a template string.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRpContactList {

    companion object {
        val PATH = "/tbox/rp/contact/list"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * md5Phones is nullable here and in Data, so either list may be left unset.
         */
        @Keep
        var md5Phones: List<String>? = null
        @Keep
        var activityId: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            @Keep
            var md5Phones: List<String>? = null
            @Keep
            var template: String = ""
        }

    }

}
