/*
 * Pairs a file string with its md5 string and prints both as JSON after the class name.
 */
package com.jaltabex.lxy.api.generate.all.api.miniapp.respkg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class FileInfo {
    @Keep
    var file = ""

    @Keep
    var md5 = ""

    override fun toString(): String {
        return FileInfo::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
