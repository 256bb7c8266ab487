/*
 * A mutable record of Int counters plus one Long endTime, each starting at zero; toString prints
 * the label, a colon, then Json's text, and if that text is null the output reads null.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ExposeCardBanner {
    @Keep
    var addFriendCounts: Int = 0

    @Keep
    var compensateSeconds: Int = 0

    @Keep
    var endTime: Long = 0

    @Keep
    var exposeCards: Int = 0

    @Keep
    var exposeCounts: Int = 0

    @Keep
    var exposeMin: Int = 0

    @Keep
    var exposeScore: Int = 0

    @Keep
    var isCompensate: Int = 0

    @Keep
    var visitCounts: Int = 0
    override fun toString(): String {
        return "${ExposeCardBanner::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
