/*
 * Holds one prize entry, a count with a name and icon URL, used by BoxSlot.Box.items and
 * ApiPickBox.Response.Data.items.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Prize {
    @Keep
    var nums = 0

    @Keep
    var name = ""

    @Keep
    var iconUrl = ""

    override fun toString(): String {
        return "${Prize::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
