/*
 * Pairs a syncKey string with a Long version; they default to an empty string and 0.
 */
package com.jaltabex.lxy.api.generate.all.api.common.sync

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class SyncKey {
    @Keep
    var version: Long = 0
    @Keep
    var syncKey: String = ""

    override fun toString(): String = "${SyncKey::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
