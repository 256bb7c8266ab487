/*
 * Holds one user's uid, nickname and avatar plus a Long amount, unlike the String amounts in the
 * package items; @Keep stops shrinking from renaming each field.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ScrollingItem {
    @Keep
    var uid: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var avatar: String = ""

    @Keep
    var amount: Long = 0

    override fun toString(): String {
        return "${ScrollingItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
