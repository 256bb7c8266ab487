/*
 * Holds one msg string, empty by default; toString puts the class name before its
 * Json.stringifyOrNull text.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.sms

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Content {
    @Keep
    var msg: String = ""

    override fun toString(): String = Content::class.simpleName + ": " + Json.stringifyOrNull(this)
}
