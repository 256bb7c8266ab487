/*
 * Describes the POST endpoint at PATH that returns one activity snapshot: status and time bounds,
 * the user's cards, task list, counters and prize fields. Callers send an empty Request and read
 * the nested Data, which reuses UserCard and TaskInfo for its lists.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiHorseYearActivityIndex {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/horseYear/activity/index"
    }

    class Request()

    class Response {
        @field:Keep
        var data: Data? = null
        open class Data() {
            @field:Keep
            var actStatus: Int = 0
            @field:Keep
            var actStartTime: Long = 0
            @field:Keep
            var actEndTime: Long = 0
            @field:Keep
            var actEndLeftMSecs: Long = 0
            @field:Keep
            var cards: List<UserCard>? = null
            @field:Keep
            var isWinner: Boolean = false
            @field:Keep
            var invitedCount: Int = 0
            @field:Keep
            var drawChances: Int = 0
            @field:Keep
            var earnedCashAmount: Int = 0
            @field:Keep
            var earnedComputingPower: Int = 0
            @field:Keep
            var finalPrizeStatus: Int = 0
            @field:Keep
            var prizeAmount: Int = 0
            @field:Keep
            var tasks: List<TaskInfo>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
