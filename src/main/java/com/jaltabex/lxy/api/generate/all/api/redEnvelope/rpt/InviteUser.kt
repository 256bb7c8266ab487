/*
 * Holds one user's uid, nickname and avatar as strings; each defaults to empty, and @Keep stops
 * shrinking from removing or renaming them.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class InviteUser {
    @Keep
    var uid: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var avatar: String = ""

    override fun toString(): String {
        return "${InviteUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
