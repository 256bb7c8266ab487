/*
 * Pairs a POST path with a Request of three string fields, each empty until the caller sets it;
 * Response declares no fields, so a parsed reply carries nothing.
 */
package com.jaltabex.lxy.api.generate.all.api.serviceids.serviceids

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

@Suppress("unused", "MemberVisibilityCanBePrivate", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression")
class ApiSetConfig {
    companion object {
        val PATH = "/serviceids/config"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var serviceId: String = ""

        @Keep
        var order: String = ""

        @Keep
        var status: String = ""
    }

    class Response {
    }
}
