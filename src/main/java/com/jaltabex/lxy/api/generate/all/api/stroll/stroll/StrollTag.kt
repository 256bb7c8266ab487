/*
 * Mutable tag model whose String id and name are both empty by default; toString adds the class
 * name to the Json form.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StrollTag {
    @Keep
    var tagId: String = ""
    @Keep
    var tagName: String = ""

    override fun toString(): String {
        return "${StrollTag::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
