/*
 * Minimal stranger record with uid, nickname, sex, avatar address, sub type and signature, each
 * defaulting to zero or an empty string; StrangerOnekeyModule holds lists of it.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StrangerUser {
    @Keep var uid: String = ""
    @Keep var nickname: String = ""
    @Keep var sex: Int = 0
    @Keep var headIconUrl: String = ""
    @Keep var subType: Int = 0
    @Keep var signature: String = ""

    override fun toString(): String {
        return StrangerUser::class.simpleName + ": ${Json.stringifyOrNull(this)}"
    }
}
