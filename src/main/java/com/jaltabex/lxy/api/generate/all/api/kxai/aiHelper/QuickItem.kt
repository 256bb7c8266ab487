/*
 * Holds a second-level entry inside a QuickCate, with a subtitle and a nullable list of
 * QuickSubItem third-level entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 二级入口
 */
open class QuickItem {
    /**
     * 三级入口列表
     */
    @field:Keep
    var subItemList: List<QuickSubItem>? = null

    /**
     * 二级入口标题
     */
    @field:Keep
    var subTitle: String = ""

    override fun toString(): String =
        "${QuickItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
