/*
 * Mutable holder for the profile attached to a SquarePost: three strings default to empty, and
 * userType and sex default to zero.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.square

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class SquareUser {
    @Keep
    var uid: String = ""
    @Keep
    var headIconUrl: String = ""
    @Keep
    var nickname: String = ""
    @Keep
    var userType: Int = 0
    @Keep
    var sex: Int = 0
    override fun toString() = "${SquareUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
