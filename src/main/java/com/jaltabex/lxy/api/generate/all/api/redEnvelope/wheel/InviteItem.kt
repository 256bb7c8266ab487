/*
 * Holds one invite record with its inviteTime, uid, icon and nickname; toString puts the class
 * name in front of its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class InviteItem {

    @Keep
    var inviteTime: Long = 0
    @Keep
    var uid: String = ""
    @Keep
    var icon: String = ""
    @Keep
    var nickname: String = ""

    override fun toString(): String = "${InviteItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
