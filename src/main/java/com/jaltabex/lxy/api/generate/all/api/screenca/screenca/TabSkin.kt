/*
 * Bottom tab skin: a list of per-item skins plus font colours for the selected and unselected
 * states.
 */
package com.jaltabex.lxy.api.generate.all.api.screenca.screenca

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * The list starts as null, so it must be checked before use.
 */
open class TabSkin : Any() {

    // Tab皮肤设置项集合
    @Keep
    var list: List<TabItemSkin>? = null

    // 选中态颜色
    @Keep
    var selectedFontColor: String = ""

    // 未选中态颜色
    @Keep
    var unSelectedFontColor: String = ""

    override fun toString(): String {
        return "${TabSkin::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
