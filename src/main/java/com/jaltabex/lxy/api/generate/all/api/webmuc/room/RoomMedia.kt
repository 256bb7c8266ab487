/*
 * Describes one media attachment by its URLs, name, type and size figures. Strings default to
 * empty and numbers to zero, so unset values read as blank. RoomMessage holds one of these in its
 * media field.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RoomMedia {
    @Keep
    var thumbUrl: String = ""

    @Keep
    var playLength: Int = 0

    @Keep
    var size: Int = 0

    @Keep
    var url: String = ""

    @Keep
    var name: String = ""

    @Keep
    var mediaId: String = ""

    @Keep
    var extension: String = ""

    @Keep
    var mimeType: String = ""

    override fun toString(): String {
        return RoomMedia::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
