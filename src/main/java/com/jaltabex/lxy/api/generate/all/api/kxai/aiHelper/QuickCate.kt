/*
 * Holds a titled first-level entry whose items list holds QuickItem second-level entries. Items is
 * null until set, while title starts empty.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 一级入口
 */
open class QuickCate {
    /**
     * 二级入口列表
     */
    @field:Keep
    var items: List<QuickItem>? = null

    /**
     * 一级入口标题
     */
    @field:Keep
    var title: String = ""

    override fun toString(): String =
        "${QuickCate::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
