/*
 * Describes the iOS device registration call. The companion holds its path and the POST method,
 * and Request carries only the app identifier and the device token, both empty by default.
 */
package com.jaltabex.lxy.api.generate.all.api.ympns.register

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiDeviceRegister {
    companion object {
        val PATH = "/ympns/register/ios"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 应用标识
         */
        @Keep
        var domain: String = ""

        /**
         * 设备唯一标识
         */
        @Keep
        var ptoken: String = ""
    }

    class Response
}
