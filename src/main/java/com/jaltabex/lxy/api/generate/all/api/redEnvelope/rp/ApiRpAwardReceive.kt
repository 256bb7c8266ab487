/*
 * Declares the POST endpoint /tbox/rp/award/receive, whose Request sends withdrawChannel,
 * activityId and osPlatform as Int values; Response declares no fields, so it carries nothing
 * back.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRpAwardReceive {

    companion object {
        val PATH = "/tbox/rp/award/receive"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var withdrawChannel: Int = 0
        @Keep
        var activityId: Int = 0
        @Keep
        var osPlatform: Int = 0
    }

    class Response {
    }

}
