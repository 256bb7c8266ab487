/*
 * Pairs two nullable MoneyPkgItem slots; toString prints the simple class name, then the Json text
 * of the whole object.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MoneyPkg {
    @Keep
    var first: MoneyPkgItem? = null

    @Keep
    var second: MoneyPkgItem? = null

    override fun toString(): String {
        return "${MoneyPkg::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
