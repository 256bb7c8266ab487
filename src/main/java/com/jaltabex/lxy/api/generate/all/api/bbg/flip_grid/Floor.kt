/*
 * Holds one floor's state: nullable lists of grids, prizes and seekers, plus assist and remainder
 * counts, printed by toString as JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Floor {
    @Keep
    var assist = 0

    /**
     * These lists stay null until assigned, so callers must handle both null and empty lists.
     */
    @Keep
    var grids: List<Grid>? = null

    @Keep
    var prizes: List<BbgPrize>? = null

    @Keep
    var remainder = 0

    @Keep
    var seekers: List<Seeker>? = null

    override fun toString(): String {
        return "${Floor::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
