/*
 * Holds one part's number and etag string; toString puts the class name before the object's JSON
 * form.
 */
package com.jaltabex.lxy.api.generate.all.api.media.media

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Part {
    @Keep
    var partNumber = 0

    @Keep
    var etag = ""

    override fun toString(): String {
        return Part::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
