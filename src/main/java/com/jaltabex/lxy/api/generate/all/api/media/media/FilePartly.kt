/*
 * Holds a part size, a nullable list of Part entries and an exists string, and prints itself as
 * its class name followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.media.media

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class FilePartly {
    @Keep
    var partSize = 0

    @Keep
    var parts: List<Part?>? = null

    @Keep
    var exists = ""

    override fun toString(): String {
        return FilePartly::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
