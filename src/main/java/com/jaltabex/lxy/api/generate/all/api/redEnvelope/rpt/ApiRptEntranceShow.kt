/*
 * Describes the POST call to /tbox/rpt/entrance/show: Request carries the two device identifiers,
 * and Response.data holds the entrance fields read back from the reply, keeping its null default
 * if nothing fills it.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRptEntranceShow {
    companion object {
        val PATH = "/tbox/rpt/entrance/show"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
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
            var deadline: Long = 0

            @Keep
            var rPActConf: RPActConf? = null

            @Keep
            var show: Int = 0

            @Keep
            var iconUrl: String = ""

            @Keep
            var name: String = ""

            @Keep
            var actionUrl: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"

            }
        }
    }
}
