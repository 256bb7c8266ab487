/*
 * Wraps a single orgiUrl string, empty by default, and prints it as JSON after its class name.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.UserGenAvatar

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class OrgiPic{
    @Keep
    var orgiUrl: String = ""
    override fun toString(): String = "${OrgiPic::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
