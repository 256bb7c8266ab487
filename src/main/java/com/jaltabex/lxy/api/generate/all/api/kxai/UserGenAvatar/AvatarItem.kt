/*
 * Holds a nullable list of URL strings and a genTime string, which defaults to empty.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.UserGenAvatar

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AvatarItem{
    @Keep
    var urls: List<String>? = null
    @Keep
    var genTime: String = ""
    override fun toString(): String = "${AvatarItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
