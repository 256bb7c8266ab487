/*
 * One tile in an explore tab: text for the top-left corner, a central avatar icon URL and
 * bottom-right text, each starting as an empty string.
 */
package com.jaltabex.lxy.api.generate.all.api.tab.exploreTab

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TabUser {
    /**
     * 左上角文字
     */
    @field:Keep
    var leftText: String = ""

    /**
     * 中间头像图标
     */
    @field:Keep
    var midIconUrl: String = ""

    /**
     * 右下角文字
     */
    @field:Keep
    var rightText: String = ""

    override fun toString(): String = TabUser::class.simpleName + ": " + Json.stringifyOrNull(this)
}
