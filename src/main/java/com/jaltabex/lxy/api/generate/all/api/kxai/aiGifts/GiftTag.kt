/*
 * Holds a gift tag as an Int type plus a name, both starting at zero or empty.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GiftTag {
    @Keep
    var type: Int = 0

    @Keep
    var name: String = ""

    override fun toString(): String {
        return "${GiftTag::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
