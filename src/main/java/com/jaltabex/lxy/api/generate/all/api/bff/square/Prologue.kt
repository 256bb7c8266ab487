/*
 * Mutable holder of category and recText strings, both empty by default; its fields match
 * PostPrologue's.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.square

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Prologue {
    @Keep
    var category: String = ""
    @Keep
    var recText: String = ""
    override fun toString() = "${Prologue::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
