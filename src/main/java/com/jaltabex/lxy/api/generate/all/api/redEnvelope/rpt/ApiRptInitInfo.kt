/*
 * Describes the POST call to /tbox/rpt/init/info, which sends only activityId; Response.data
 * gathers the activity state: start, end and remaining times, counters, the step, nested package
 * objects, an invite list and a running total held as text.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRptInitInfo {
    companion object {
        val PATH = "/tbox/rpt/init/info"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var actEndTime: Long = 0

            @Keep
            var actStartTime: Long = 0

            @Keep
            var actStatus = 0

            @Keep
            var helpCount = 0

            /**
             * Nullable, so a list that was never filled reads as null, not as an empty list.
             */
            @Keep
            var inviteuser: List<InviteUser>? = null

            @Keep
            var leftTime: Long = 0

            @Keep
            var luckyPkg: LuckyPkg? = null

            @Keep
            var moneyPkg: MoneyPkg? = null

            @Keep
            var signFlag = 0

            @Keep
            var step = 0

            @Keep
            var subId: Long = 0

            /**
             * Stored as a String rather than a number, so the text is kept as it arrives; it
             * starts out empty.
             */
            @Keep
            var currTotal: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"

            }
        }
    }
}
