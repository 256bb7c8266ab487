/*
 * Names a POST endpoint by PATH and METHOD and gives its body shape: Request's three string fields
 * start empty, and Response has no fields to read back.
 */
package com.jaltabex.lxy.api.generate.all.api.serviceids.serviceids

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

@Suppress("unused", "MemberVisibilityCanBePrivate", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression")
class ApiFollow {
    companion object {
        val PATH = "/serviceids/follow"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var serviceId: String = ""

        @Keep
        var followStatus: String = ""

        @Keep
        var isTop: String = ""
    }

    class Response {
    }
}
