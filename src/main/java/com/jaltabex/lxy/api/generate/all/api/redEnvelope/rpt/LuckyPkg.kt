/*
 * Groups three nullable LuckyPkgItem slots with an initial amount string and an initial string
 * list; absent slots read as null rather than as empty items.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class LuckyPkg {
    @Keep
    var first: LuckyPkgItem? = null

    @Keep
    var initAmount: String = ""

    @Keep
    var initData: List<String>? = null

    @Keep
    var second: LuckyPkgItem? = null

    @Keep
    var third: LuckyPkgItem? = null

    override fun toString(): String {
        return "${LuckyPkg::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
