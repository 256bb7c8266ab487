/*
 * Holds one labelled date as a plain string with no parsing or format check; toString prints the
 * class name and its JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Date {
    @Keep
    var date = ""

    @Keep
    var label = ""

    override fun toString(): String = "${Date::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
