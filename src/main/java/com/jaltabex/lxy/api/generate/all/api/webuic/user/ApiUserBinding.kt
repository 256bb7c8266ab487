/*
 * Describes a POST call to the user binding endpoint that sends one account string and expects a
 * response with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserBinding {
    companion object {
        val PATH = "/user/binding.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

    }

    class Request {
        @Keep
        var account: String = ""
    }

    class Response {
    }
}
