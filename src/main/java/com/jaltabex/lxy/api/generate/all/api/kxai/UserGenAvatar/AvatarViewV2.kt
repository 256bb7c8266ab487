/*
 * Like AvatarView but without nums and with an extra orgiUrl; every string defaults to empty and
 * lastUrls to null.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.UserGenAvatar

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AvatarViewV2{
    @Keep
    var lastUrls: List<String>? = null
    @Keep
    var tplId: String = ""
    @Keep
    var tplName: String = ""
    @Keep
    var lastTime: String = ""
    @Keep
    var orgiUrl: String = ""
    override fun toString(): String = "${AvatarViewV2::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
