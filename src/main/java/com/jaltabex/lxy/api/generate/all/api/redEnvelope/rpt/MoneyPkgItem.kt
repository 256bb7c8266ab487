/*
 * Holds one slot with a withdrawStatus code beside status; both Int codes default to zero, and
 * amount and receive time default to empty strings.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MoneyPkgItem {
    @Keep
    var status: Int = 0

    @Keep
    var withdrawStatus: Int = 0

    @Keep
    var amount: String = ""

    @Keep
    var receiveTime: String = ""

    override fun toString(): String {
        return "${MoneyPkgItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
