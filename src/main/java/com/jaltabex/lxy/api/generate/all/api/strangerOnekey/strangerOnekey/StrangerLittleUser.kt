/*
 * Mutable profile record for one stranger, holding flags, identity, source and sub type, signature
 * and a distance text, with every field starting at zero or an empty string.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StrangerLittleUser {
    @Keep var vipFlag: Int = 0
    @Keep var momentsFlag: Int = 0
    @Keep var storiesFlag: Int = 0
    @Keep var uid: String = ""
    @Keep var nickname: String = ""
    @Keep var sex: Int = 0
    @Keep var headIconUrl: String = ""
    @Keep var sourceType: Int = 0
    @Keep var subType: Int = 0
    @Keep var signature: String = ""
    @Keep var distanceDesc: String = ""

    /**
     * Prefixes the class name; if Json.stringifyOrNull yields null, the string template prints the
     * word null.
     */
    override fun toString(): String {
        return StrangerLittleUser::class.simpleName + ": ${Json.stringifyOrNull(this)}"
    }
}
