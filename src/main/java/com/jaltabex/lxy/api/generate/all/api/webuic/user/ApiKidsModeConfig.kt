/*
 * Describes the kids mode POST call: Request sends an int enable, a kidsModeConfig string and pwd,
 * and Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiKidsModeConfig {
    companion object {
        val PATH = "/webuic/user/mode/kids"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var enable = 0
        @Keep var kidsModeConfig = ""
        @Keep var pwd = ""
    }

    class Response {
    }
}
