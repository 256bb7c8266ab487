/*
 * Describes the POST call to /tbox/rpt/scrolling/list: Request sends activityId, and Response.data
 * returns two lists of ScrollingItem plus a receive count.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRptScrollingList {
    companion object {
        val PATH = "/tbox/rpt/scrolling/list"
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
            /**
             * awardList and scrollingList share one element type, so the same item handling fits
             * both; either one may be null.
             */
            @Keep
            var awardList: List<ScrollingItem>? = null

            @Keep
            var receiveNums = 0

            @Keep
            var scrollingList: List<ScrollingItem>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"

            }
        }
    }
}
