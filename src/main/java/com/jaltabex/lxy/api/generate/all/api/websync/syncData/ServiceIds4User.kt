/*
 * Wraps a nullable list of ServiceId4User entries that stays null until set; toString gives the
 * class name and JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ServiceIds4User {
    /**
     * 关注uid对应的公众号信息
     */
    @Keep
    var idList: List<ServiceId4User>? = null

    override fun toString(): String = "${ServiceIds4User::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
