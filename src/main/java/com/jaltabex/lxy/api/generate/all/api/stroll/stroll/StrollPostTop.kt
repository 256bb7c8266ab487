/*
 * Mutable post entry keyed by a String id, unlike the Long postId of the other post models, plus
 * cover, flags, like count and index.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StrollPostTop {
    @Keep
    var id: String = ""
    @Keep
    var coverUrl: String = ""
    @Keep
    var videoFlag: Int = 0
    @Keep
    var type: Int = 0
    @Keep
    var likeCount: Int = 0
    @Keep
    var index: Int = 0

    override fun toString(): String {
        return "${StrollPostTop::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
