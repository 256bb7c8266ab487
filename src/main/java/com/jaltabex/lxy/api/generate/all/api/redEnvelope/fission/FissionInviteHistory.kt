/*
 * Holds one invite history entry: a status code, uid, head icon URL and nickname, with a toString
 * that prints the class name followed by the JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class FissionInviteHistory {
    @Keep
    var status: Int = 0

    @Keep
    var uid: String = ""

    @Keep
    var headIconUrl = ""

    @Keep
    var nickname: String = ""

    override fun toString(): String {
        return "${FissionInviteHistory::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
