/*
 * Describes the /dmp/client/event POST endpoint, whose Request carries seven string fields
 * defaulting to empty and whose Response is empty.
 */
package com.jaltabex.lxy.api.generate.all.api.dmp.dmp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiClientEvent {
    companion object {
        val PATH: String = "/dmp/client/event"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var oaid: String = ""

        @Keep
        var androidId: String = ""

        @Keep
        var idfa: String = ""

        @Keep
        var uid: String = ""

        @Keep
        var eType: String = ""

        @Keep
        var from: String = ""

        @Keep
        var ext: String = ""
    }

    class Response
}
