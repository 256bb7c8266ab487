/*
 * Holds one photo-wall entry as mutable fields with defaults, and derives display flags from its
 * file type, size code and customize value.
 */
package com.jaltabex.lxy.contact.bean

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

@Keep
class PhotoWall {
    @Keep
    var id: Long = 0

    @Keep
    var configId: Long = 0

    @Keep
    var createTime: Long = 0

    @Keep
    var photoName: String = ""

    @Keep
    var photoUrl: String = ""

    @Keep
    var riskStatus: Int = 0

    @Keep
    var sizeType: Int = 0

    @Keep
    var customize: Int = 0

    @Keep
    var fileType: String = ""

    fun isDynamicImg(): Boolean {
        // Case-insensitive, so "GIF" or "WebP" count as dynamic; an empty or any other type does
        // not.
        return fileType.lowercase() == "gif" || fileType.lowercase() == "webp"
    }

    fun isFullScreen(): Boolean {
        return sizeType == 1
    }

    fun isRecommend(): Boolean {
        // A new instance reads as recommended, since customize defaults to 0.
        return customize == 0
    }

    override fun toString(): String {
        return "${PhotoWall::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
