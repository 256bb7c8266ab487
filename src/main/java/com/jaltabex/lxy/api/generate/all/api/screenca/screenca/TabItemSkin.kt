/*
 * Skin for one bottom tab item: selected and unselected icon addresses, names in two languages,
 * and a tag.
 */
package com.jaltabex.lxy.api.generate.all.api.screenca.screenca

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Every field defaults to an empty string.
 */
open class TabItemSkin : Any() {

    // 控制显示属性
    @Keep
    var tag: String = ""

    // 选中的icon地址
    @Keep
    var selectedIconAddr: String = ""

    // 未选中的icon地址
    @Keep
    var unSelectedIconAddr: String = ""

    // 名称(中文)
    @Keep
    var name: String = ""

    // 名称（英文）
    @Keep
    var enName: String = ""

    override fun toString(): String {
        return "${TabItemSkin::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
