/*
 * Mutable user record of integer codes and string identity fields; every property is @Keep so code
 * shrinking neither removes nor renames it.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class FamiliarUser {
    @Keep
    var sex: Int = 0

    @Keep
    var sourceType: Int = 0

    @Keep
    var subType: Int = 0

    @Keep
    var uid: String = ""

    @Keep
    var md5Phone: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var headIconUrl: String = ""


    override fun toString(): String = "${FamiliarUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
