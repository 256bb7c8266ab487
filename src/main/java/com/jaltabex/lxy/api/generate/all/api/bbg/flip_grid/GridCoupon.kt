/*
 * Holds a coupon with its amount, fragment id, name and count; toString prints the class name
 * followed by its JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GridCoupon {
    @Keep
    var amount = 0L

    @Keep
    var fragmentId = 0L

    @Keep
    var name = ""

    @Keep
    var num = 0

    override fun toString(): String {
        return "${GridCoupon::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
