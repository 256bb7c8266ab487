/*
 * Describes the POST endpoint that takes one address string. Request defaults address to empty,
 * and Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.activity

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiCyFillAddress {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/crossYear/fill/address"
    }

    class Request {
        @Keep
        var address: String = ""
    }

    class Response {
    }
}
