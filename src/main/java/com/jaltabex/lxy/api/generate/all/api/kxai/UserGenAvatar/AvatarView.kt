/*
 * Holds a template's tplId and tplName, a nums count, lastTime as text, and a nullable lastUrls
 * list.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.UserGenAvatar

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AvatarView{
    @Keep
    var lastUrls: List<String>? = null
    @Keep
    var nums: Int = 0
    @Keep
    var tplId: String = ""
    @Keep
    var tplName: String = ""
    @Keep
    var lastTime: String = ""
    override fun toString(): String = "${AvatarView::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
