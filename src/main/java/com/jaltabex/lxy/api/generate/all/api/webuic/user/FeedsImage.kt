/*
 * Holds one feed image: a numeric file type and a thumbnail address, both defaulting to 0 or
 * empty.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class FeedsImage {

    /**
     * Unlike the String fileType in the photo wall classes, this one is an Int.
     */
    @Keep
    var fileType: Int = 0

    @Keep
    var thumbUrl: String = ""

    override fun toString(): String = "${FeedsImage::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
