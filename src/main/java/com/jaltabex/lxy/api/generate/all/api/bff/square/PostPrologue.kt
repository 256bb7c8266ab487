/*
 * Mutable holder of a category string and a recText string, both empty by default; Prologue
 * declares the same two fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.square

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PostPrologue {
    @Keep
    var category: String = ""
    @Keep
    var recText: String = ""
    override fun toString() = "${PostPrologue::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
