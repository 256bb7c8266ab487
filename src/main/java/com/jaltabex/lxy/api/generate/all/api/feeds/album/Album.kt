/*
 * Album record that the album create and list calls return; toString labels it Album, even in
 * subclasses, before the Json.stringifyOrNull text.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.album

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Album {
    @Keep
    var createTime: Long = 0
    @Keep
    var id: Long = 0
    @Keep
    var mediaCounts: Int = 0
    @Keep
    var name: String = ""
    @Keep
    var url: String = ""

    override fun toString(): String {
        return "${Album::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
