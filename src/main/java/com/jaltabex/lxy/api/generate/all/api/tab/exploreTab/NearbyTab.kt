/*
 * Wraps the nearby section's list of TabUser tiles; the list starts null, so readers must handle
 * both null and empty.
 */
package com.jaltabex.lxy.api.generate.all.api.tab.exploreTab

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class NearbyTab {
    /**
     * 用户头像列表
     */
    @field:Keep
    var users: List<TabUser>? = null

    override fun toString(): String = NearbyTab::class.simpleName + ": " + Json.stringifyOrNull(this)
}
