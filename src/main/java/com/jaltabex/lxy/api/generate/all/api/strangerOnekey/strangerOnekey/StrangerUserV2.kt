/*
 * Has all of StrangerUser's fields plus a source type, an isAi flag, an md5Phone string and a tag,
 * yet does not inherit from it; StrangerOnekeyModuleV2 lists these records.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StrangerUserV2 {
    @Keep var uid: String = ""
    @Keep var nickname: String = ""
    @Keep var sex: Int = 0
    @Keep var headIconUrl: String = ""
    @Keep var sourceType: Int = 0
    @Keep var subType: Int = 0
    @Keep var isAi: Boolean = false
    @Keep var md5Phone: String = ""
    @Keep var signature: String = ""
    @Keep var tag: String = ""

    override fun toString(): String {
        return StrangerUserV2::class.simpleName + ": ${Json.stringifyOrNull(this)}"
    }
}
