/*
 * Holds one grid cell with a category, a status, a flip uid and an item of unfixed type.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Grid {
    @Keep
    var category = 0

    @Keep
    var flipUid = 0L

    /**
     * Typed Any?, so readers must check or cast it before use.
     */
    @Keep
    var item: Any? = null

    @Keep
    var status = 0

    override fun toString(): String {
        return "${Grid::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
