/*
 * Mutable compact post model of an id, a cover URL, flags, counters and the Long values version
 * and timestamp. All default to zero or empty, and toString prefixes the class name to the Json
 * form.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StrollPostSimple {
    @Keep
    var postId: Long = 0
    @Keep
    var coverUrl: String = ""
    @Keep
    var videoFlag: Int = 0
    @Keep
    var type: Int = 0
    @Keep
    var timestamp: Long = 0
    @Keep
    var authorId: String = ""
    @Keep
    var version: Long = 0
    @Keep
    var isLiked: Int = 0
    @Keep
    var likeCount: Int = 0
    @Keep
    var exposeCount: Int = 0

    override fun toString(): String {
        return "${StrollPostSimple::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
