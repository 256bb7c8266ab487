/*
 * Holds one wheel entry's id, itemName, itemIconUrl and tips; the strings start empty, and
 * toString adds its JSON after the class name.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class WheelItem {

    @Keep
    var id: Long = 0
    @Keep
    var itemName: String = ""
    @Keep
    var itemIconUrl: String = ""
    @Keep
    var tips: String = ""

    override fun toString(): String = "${WheelItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
