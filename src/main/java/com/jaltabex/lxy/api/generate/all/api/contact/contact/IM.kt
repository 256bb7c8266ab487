/*
 * Two-string record whose @Keep properties survive code shrinking; toString prints the class name
 * followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class IM {
    @Keep
    var type: String = ""

    @Keep
    var label: String = ""


    override fun toString(): String = "${IM::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
