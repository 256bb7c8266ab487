/*
 * Three-string record of imgUrl, name and text with @Keep properties; toString prints the class
 * name followed by Json.stringifyOrNull(this).
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AiRecText {
    @Keep
    var imgUrl: String = ""

    @Keep
    var name: String = ""

    @Keep
    var text: String = ""


    override fun toString(): String = "${AiRecText::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
