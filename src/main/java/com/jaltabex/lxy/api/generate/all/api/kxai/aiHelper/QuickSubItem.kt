/*
 * Holds a third-level entry's display name and whether it is checked. Check starts false, so
 * entries begin unselected.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 三级入口
 */
open class QuickSubItem {
    /**
     * 三级入口是否选择
     */
    @field:Keep
    var check: Boolean = false

    /**
     * 三级入口文案
     */
    @field:Keep
    var name: String = ""

    override fun toString(): String =
        "${QuickSubItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
