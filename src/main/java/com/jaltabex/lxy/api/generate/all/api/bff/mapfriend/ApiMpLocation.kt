/*
 * Describes the location report: the Request carries latitude and longitude as Double, both 0.0 by
 * default, and the Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMpLocation {

    companion object {
        val PATH = "/bff/mp/location"
        val METHOD = HTTP_METHOD.POST
    }

    // 请求
    class Request {
        @Keep
        var latitude = 0.0

        @Keep
        var longitude = 0.0
    }

    // 响应
    class Response {

    }
}
