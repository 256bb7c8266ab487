/*
 * Holds a user entry for red packets, with id, time, profile text, amount, rank and type, as
 * mutable fields with defaults that a JSON mapper can fill.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RedUser {
    @Keep
    var uId: Long = 0
    @Keep
    var ts: Long = 0
    @Keep
    var headUrl: String = ""
    @Keep
    var nickName: String = ""
    @Keep
    var remark: String = ""
    @Keep
    var amount: Int = 0
    @Keep
    var rank: Int = 0
    @Keep
    var redType: Int = 0

    /**
     * Uses the same log format as RedRecord: the class name, then the JSON text.
     */
    override fun toString(): String {
        return "${RedUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
