/*
 * Holds full details of one grid item: ids, category and sub-category, floor status, own status,
 * name, icon, and owned and total fragment counts, printed by toString as JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GridItemDetail {
    @Keep
    var category = 0

    @Keep
    var floorStatus = 0

    @Keep
    var fragmentId = 0L

    @Keep
    var icon = ""

    @Keep
    var id = 0L

    @Keep
    var idxId = 0L

    @Keep
    var name = ""

    @Keep
    var ownFragment = 0

    /**
     * Stored as a String, unlike the numeric counters around it.
     */
    @Keep
    var spins = ""

    @Keep
    var status = 0

    @Keep
    var subCategory = 0

    @Keep
    var totalFragment = 0

    override fun toString(): String {
        return "${GridItemDetail::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
