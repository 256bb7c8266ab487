/*
 * Holds one tag's numeric id and name, and prints them as the class name followed by their JSON
 * form.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TagList {
    @Keep
    var tagId = 0L
    @Keep
    var tagName = ""
    override fun toString(): String = "${TagList::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
