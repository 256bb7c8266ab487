/*
 * Describes a POST call that sends a name and an ID number, with a response class that declares no
 * fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.realName

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRealNameAuth {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/realname/auth"
    }

    class Request {
        @Keep
        var name: String = ""//String
        @Keep
        var idNumber: String = ""//String
    }

    class Response {
    }
}
