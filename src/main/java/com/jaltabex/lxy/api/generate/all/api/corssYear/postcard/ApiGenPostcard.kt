/*
 * Describes the postcard generation call: a fixed path sent with POST, and a request of three
 * strings that all default to empty. The response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.corssYear.postcard

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

// encoding: utf-8
@Suppress("EnumEntryName")
class ApiGenPostcard {

    companion object {
        val PATH: String = "/crossYear/postcard/gen"

        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var requestId: String = ""

        @Keep
        var clientUid: String = ""

        @Keep
        var cardWish: String = ""
    }

    class Response {
    }
}
