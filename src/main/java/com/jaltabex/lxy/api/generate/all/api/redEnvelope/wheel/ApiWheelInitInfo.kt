/*
 * Describes the POST endpoint for the wheel init info: Request sends the activity id, and Response
 * wraps a Data holding the activity's times, status, counters and totals.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelInitInfo {
    companion object {
        val PATH = "/tbox/wheel/init/info"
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
            @Keep
            var actEndTime: Long = 0

            @Keep
            var actStartTime: Long = 0

            @Keep
            var actStatus: Int = 0

            /**
             * The response activityId is a Long, while Request.activityId is an Int, so a value
             * beyond the Int range cannot be sent back unchanged.
             */
            @Keep
            var activityId: Long = 0

            @Keep
            var firstExpire: Long = 0

            @Keep
            var indexId: Long = 0

            @Keep
            var levelAmount: Long = 0

            @Keep
            var luckyNums: Long = 0

            @Keep
            var receiveCount: Int = 0

            @Keep
            var secordExpire: Long = 0

            @Keep
            var step: Int = 0

            @Keep
            var totalAmount: Long = 0

            /**
             * These two totals are Double, while the other amounts are Long, so they can hold
             * fractions that the Long fields cannot.
             */
            @Keep
            var totalDiamond: Double = 0.0

            @Keep
            var totalExchangeCard: Double = 0.0

            @Keep
            var totalTaskScore: Long = 0

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
