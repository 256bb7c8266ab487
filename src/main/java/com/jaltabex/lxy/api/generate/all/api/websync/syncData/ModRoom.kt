/*
 * Extends Room with an optional delMembers list of Long values and its own JSON-based toString.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ModRoom : Room() {
    @Keep
    var delMembers:List<Long>? = null

    override fun toString() = "${ModRoom::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
