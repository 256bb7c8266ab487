/*
 * Holds one labelled address as plain strings; toString prints the class name followed by the
 * result of Json.stringifyOrNull.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Address {
    @Keep
    var address = ""

    @Keep
    var label = ""

    override fun toString(): String = "${Address::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
