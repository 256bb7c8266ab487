/*
 * Mutable post model with no post id or author id, holding author display data, counts, content
 * and media. Values default to zero, empty or null, and toString prints the class name with the
 * Json form.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StrollPostOffsite {
    @Keep
    var type: Int = 0
    @Keep
    var authorName: String = ""
    @Keep
    var authorAvatar: String = ""
    @Keep
    var authorType: Int = 0
    @Keep
    var likeCount: Int = 0
    @Keep
    var collectCount: Int = 0
    @Keep
    var createTime: Long = 0
    @Keep
    var commentCount: Int = 0
    @Keep
    var content: String = ""
    @Keep
    var mediaList: List<StrollMedia>? = null

    override fun toString(): String {
        return "${StrollPostOffsite::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
