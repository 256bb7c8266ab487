/*
 * Plain holder for a user's real-name data, whose toString prints the class name followed by its
 * JSON form.
 */
package com.jaltabex.lxy.realname

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

@Keep
class UserRealNameInfo {
    var idNumber: String? = null
    var name: String? = null
    var realStatus: Int = 0

    override fun toString(): String {
        return UserRealNameInfo::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
