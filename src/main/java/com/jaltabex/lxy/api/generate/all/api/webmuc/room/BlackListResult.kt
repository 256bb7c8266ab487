/*
 * Models one blacklist entry with a nickname, an avatar URL and three ids. toString prints the
 * class name and then its JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class BlackListResult {
    /**
     * BlackListResult::class is fixed, so a subclass still prints this name.
     */
    override fun toString(): String {
        return "${BlackListResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    @Keep
    var nickName: String = ""
    @Keep
    var headIconUrl: String = ""

    @Keep
    var id: Long = 0

    @Keep
    var rid: Long = 0

    @Keep
    var userId: Long = 0
}
