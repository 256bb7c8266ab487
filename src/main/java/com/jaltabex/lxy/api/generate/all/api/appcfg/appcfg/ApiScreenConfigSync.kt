/*
 * Declares a GET endpoint with an empty Request. Its Response data is a nullable string-to-string
 * map, which stays null until it is filled.
 */
package com.jaltabex.lxy.api.generate.all.api.appcfg.appcfg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import java.util.HashMap

class ApiScreenConfigSync {
    companion object {
        val PATH = "/appcfg/getScreenConfig"
        val METHOD = HTTP_METHOD.GET
    }

    class Request

    class Response {
        @Keep var data: HashMap<String, String>? = null
    }
}
