/*
 * Holds the nickname, head image and ban fields nested in ApiPunishDetail's Data. Every field,
 * banEndTime included, is a string that defaults to empty.
 */
package com.jaltabex.lxy.api.generate.all.api.helpproxy.hp

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PunishDetail {
    @Keep
    var nickName: String = ""
    @Keep
    var headImage: String = ""
    @Keep
    var ban: String = ""
    @Keep
    var banEndTime: String = ""
    @Keep
    var banReason: String = ""

    override fun toString(): String {
        return PunishDetail::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
