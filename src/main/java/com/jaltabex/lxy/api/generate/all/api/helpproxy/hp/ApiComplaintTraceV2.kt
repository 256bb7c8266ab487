/*
 * Describes a GET call to the trace path that returns one traceId string in its Response.
 */
package com.jaltabex.lxy.api.generate.all.api.helpproxy.hp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiComplaintTraceV2 {
    class Request {
        @Keep
        var exitTo: String? = null
        @Keep
        var sourceType: Int = 0
        @Keep
        var uid: Long = 0
        @Keep
        var uidTo: Long = 0
        @Keep
        var sessionId: String = ""
        @Keep
        var token: String = ""
    }

    class Response {
        /**
         * Holds an empty string until a value is assigned.
         */
        @Keep
        var traceId: String = ""
    }

    companion object {
        val PATH: String = "/hs/complaint/traceId"
        val METHOD: HTTP_METHOD = HTTP_METHOD.GET
    }
}
