/*
 * Models one sub-tag under a main tag, with its key, name, description, usage count and a selected
 * flag kept as an Int.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userTag

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/*
 * 用户子标签
 */
@Suppress("unused")
open class UserSubTag {
    @Keep
    var selected: Int = 0

    @Keep
    var key: String = ""

    @Keep
    var usageCount: Int = 0

    @Keep
    var name: String = ""

    @Keep
    var desc: String = ""

    override fun toString(): String = UserSubTag::class.simpleName + ": " + Json.stringifyOrNull(this)
}
