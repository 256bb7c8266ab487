/*
 * Holds one chat message (type, sender uid, text, id) for the chats list in ApiComplainSubmitV2;
 * toString joins the class name with the Json.stringifyOrNull result.
 */
package com.jaltabex.lxy.api.generate.all.api.helpproxy.hp

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ComplaintChat {
    @Keep
    var msgType: Int = 0
    @Keep
    var uid: Long = 0
    @Keep
    var msg: String = ""
    @Keep
    var msgId: String = ""

    override fun toString(): String {
        return ComplaintChat::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
