/*
 * Mutable data holder for one sticker template: four strings default to empty, magicType defaults
 * to zero, and toString prints the class name and JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StickerTemplate {
    @Keep
    var templateId: String = ""
    @Keep
    var name: String = ""
    @Keep
    var preImg: String = ""
    @Keep
    var magicType: Int = 0
    @Keep
    var img: String = ""
    override fun toString() = "${StickerTemplate::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
