/*
 * Defines the POST call to /tbox/rp/redpkg/info, taking an activityId and answering with an
 * optional Data of two Double amounts, a status, an open flag, a left time and start and end
 * times.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRedPkgInfo {

    companion object {
        val PATH = "/tbox/rp/redpkg/info"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            @Keep
            var todayGiveOut: Double = 0.0
            @Keep
            var userGoted: Double = 0.0
            @Keep
            var redpkgLeftTime: Int = 0
            @Keep
            var redpkgStatus: Int = 0
            /**
             * The start and end times are Long while redpkgLeftTime is Int; every field here
             * defaults to zero until assigned.
             */
            @Keep
            var actEndTime: Long = 0
            @Keep
            var redpkgIsOpen: Int = 0
            @Keep
            var actStartTime: Long = 0
        }

    }

}
