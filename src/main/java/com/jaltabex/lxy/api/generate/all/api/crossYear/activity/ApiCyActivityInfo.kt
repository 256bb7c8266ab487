/*
 * Describes the POST endpoint for cross-year activity info. The companion object holds the method
 * and path, and Request carries no fields. Response wraps a nullable Data holding round, timing,
 * sign-up and total counts, plus lists of CyWinnerInfo and CyTask entries.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.activity

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiCyActivityInfo {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/crossYear/activity/info"
    }

    class Request {
    }

    class Response {
        open class Data {
            @Keep
            var round: Int = 0

            @Keep
            var countdown: Int = 0

            @Keep
            var signUp: Int = 0

            @Keep
            var signUpNum: Int = 0

            @Keep
            var activityBegin: Long = 0

            @Keep
            var activityEnd: Long = 0

            @Keep
            var totalVal: Int = 0

            @Keep
            var drawTime: Long = 0

            /**
             * Both the list and each element may be null, so callers must check both before
             * reading a CyWinnerInfo.
             */
            @Keep
            var prizeRecords: List<CyWinnerInfo?>? = null

            @Keep
            var tasks: List<CyTask?>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

        @Keep
        var data: Data? = null
    }
}
