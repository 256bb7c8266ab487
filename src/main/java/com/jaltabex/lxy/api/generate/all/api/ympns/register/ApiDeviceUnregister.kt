/*
 * Describes the iOS unregister call, a POST to its own path. Its Request carries only the app
 * identifier with no device token, and its Response is empty.
 */
package com.jaltabex.lxy.api.generate.all.api.ympns.register

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiDeviceUnregister {
    companion object {
        val PATH = "/ympns/unregister/ios"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 应用标识
         */
        @Keep
        var domain: String = ""
    }

    class Response
}
