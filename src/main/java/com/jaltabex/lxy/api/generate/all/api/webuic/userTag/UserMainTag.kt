/*
 * Models one main tag from the tag-list reply: a key, display name and icon URL, plus the nullable
 * list of its sub-tags.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userTag

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/*
 * 用户主标签
 */
@Suppress("unused")
open class UserMainTag {
    @Keep
    var subTag: List<UserSubTag>? = null

    @Keep
    var key: String = ""

    @Keep
    var name: String = ""

    @Keep
    var iconUrl: String = ""

    override fun toString(): String = UserMainTag::class.simpleName + ": " + Json.stringifyOrNull(this)
}
