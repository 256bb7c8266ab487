/*
 * Mutable model of a post id, an author id and a source string, defaulting to zero and empty;
 * toString adds the class name to the Json form.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StrollPostExpose {
    @Keep
    var postId: Long = 0
    @Keep
    var authorId: String = ""
    @Keep
    var exposeSource: String = ""

    override fun toString(): String {
        return "${StrollPostExpose::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
