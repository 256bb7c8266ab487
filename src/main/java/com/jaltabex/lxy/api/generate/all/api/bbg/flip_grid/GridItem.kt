/*
 * Holds an item with its item id, fragment id, name and count; toString prints the class name
 * followed by its JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GridItem {
    @Keep
    var fragmentId = 0L

    @Keep
    var itemId = 0L

    @Keep
    var name = ""

    @Keep
    var num = 0

    override fun toString(): String {
        return "${GridItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
