/*
 * Holds one user from the fans and follow lists. Its text fields default to empty and gender to 0,
 * and toString adds the JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.follow

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class BffUser(
    @Keep
    var uid: String = "",
    @Keep
    var nickname: String = "",
    @Keep
    var signature: String = "",
    @Keep
    var gender: Int = 0,
    @Keep
    var avatar: String = "",
) {
    override fun toString(): String {
        return "${BffUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
