/*
 * Holds a user's uid, nickname and head icon URL; toString prints the class name followed by its
 * JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GridRec {
    @Keep
    var headIconUrl = ""

    @Keep
    var nickname = ""

    @Keep
    var uid = ""

    override fun toString(): String {
        return "${GridRec::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
