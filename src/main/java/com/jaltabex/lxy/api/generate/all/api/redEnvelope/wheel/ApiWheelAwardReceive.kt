/*
 * Describes the POST endpoint that receives a wheel award: Request sends the activity id with the
 * androidId and oaid strings, and Response wraps a Data holding one AwardItem and a list of Long
 * values.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelAwardReceive {
    companion object {
        val PATH = "/tbox/wheel/award/receive"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId: Int = 0

        /**
         * Both identifier strings start empty and keep that value until the caller sets them.
         */
        @Keep
        var androidId: String = ""

        @Keep
        var oaid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var awardItem: AwardItem? = null

            @Keep
            var inviteSeqList: List<Long>? = null

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
