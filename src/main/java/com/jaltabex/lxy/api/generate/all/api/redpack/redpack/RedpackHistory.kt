/*
 * Holds one red-packet history reply: counts and totals, a year list, and a list of RedRecord
 * entries, together with indexTs and isEnd.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RedpackHistory {
    /**
     * Both list fields default to null rather than empty, so readers must null-check them before
     * iterating.
     */
    @Keep
    var yearList: List<Int>? = null
    @Keep
    var count: Int = 0
    @Keep
    var amount: Int = 0
    @Keep
    var mvpTimes: Int = 0
    @Keep
    var indexTs: Long = 0
    @Keep
    var isEnd: Boolean = false
    @Keep
    var reds: List<RedRecord>? = null

    override fun toString(): String {
        return "${RedpackHistory::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
