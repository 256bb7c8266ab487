/*
 * Stranger record matching StrangerUserV2 except that intro replaces signature and tag.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StrangerUserV4 {
    @Keep var uid: String = ""
    @Keep var nickname: String = ""
    @Keep var sex: Int = 0
    @Keep var headIconUrl: String = ""
    @Keep var sourceType: Int = 0
    @Keep var subType: Int = 0
    @Keep var isAi: Boolean = false
    @Keep var md5Phone: String = ""
    @Keep var intro: String = ""

    /**
     * Selection flag kept apart from the profile fields; it starts false and, as a var, can be
     * flipped later.
     */
    @Keep var isSelect: Boolean = false

    override fun toString(): String {
        return StrangerUserV4::class.simpleName + ": ${Json.stringifyOrNull(this)}"
    }
}
