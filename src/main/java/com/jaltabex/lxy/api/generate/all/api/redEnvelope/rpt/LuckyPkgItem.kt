/*
 * Holds one slot's Int status code, amount and receive time; amount and time are strings that
 * default to empty rather than null.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class LuckyPkgItem {
    @Keep
    var status: Int = 0

    @Keep
    var amount: String = ""

    @Keep
    var receiveTime: String = ""

    override fun toString(): String {
        return "${LuckyPkgItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
