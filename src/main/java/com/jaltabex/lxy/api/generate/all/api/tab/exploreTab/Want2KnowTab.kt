/*
 * Holds the want2know section's TabUser list, shaped like NearbyTab; the list starts null, so
 * check it before iterating.
 */
package com.jaltabex.lxy.api.generate.all.api.tab.exploreTab

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Want2KnowTab {
    /**
     * 用户头像列表
     */
    @field:Keep
    var users: List<TabUser>? = null

    override fun toString(): String = Want2KnowTab::class.simpleName + ": " + Json.stringifyOrNull(this)
}
