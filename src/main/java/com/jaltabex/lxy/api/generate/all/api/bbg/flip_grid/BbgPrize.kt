/*
 * Holds one prize: its id, fragment id, name, icon and status, plus owned and total fragment
 * counts; toString prints the class name followed by its JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class BbgPrize {
    @Keep
    var fragmentId = 0L

    @Keep
    var icon = ""

    @Keep
    var id = 0L

    @Keep
    var name = ""

    @Keep
    var ownFragment = 0

    @Keep
    var status = 0

    @Keep
    var totalFragment = 0

    override fun toString(): String {
        return "${BbgPrize::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
