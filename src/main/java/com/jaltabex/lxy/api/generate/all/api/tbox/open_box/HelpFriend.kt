/*
 * Mutable data holder for one friend entry whose fields are marked @Keep; toString prints the
 * class name followed by the JSON text from Json.stringifyOrNull.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.open_box

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class HelpFriend {
    @Keep
    var helped: Int = 0

    @Keep
    var todayLeftHelpTimes: Int = 0

    @Keep
    var vipType: Int = 0

    @Keep
    var uid: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var signature: String = ""

    @Keep
    var avatar: String = ""

    /**
     * If stringifyOrNull returns null, Kotlin string concatenation appends the text "null".
     */
    override fun toString(): String {
        return HelpFriend::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
