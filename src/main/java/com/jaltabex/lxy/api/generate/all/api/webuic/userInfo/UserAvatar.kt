/*
 * Holds one avatar's String id and thumbnail URL; toString prints its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userInfo

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class UserAvatar {
    @Keep
    var id: String = ""

    @Keep
    var thumbUrl: String = ""

    override fun toString(): String {
        return UserAvatar::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
