/*
 * One bottom tab in the menu, holding its groups along with its icons, selected colour, tag and
 * other display fields.
 */
package com.jaltabex.lxy.api.generate.all.api.screenca.screenca

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * The groups list starts as null and isIgnore starts as false. The remaining fields are strings
 * that default to empty.
 */
open class Tabs : Any() {

    // 分组集合
    @Keep
    var groups: List<Groups>? = null

    // 是否忽略
    @Keep
    var isIgnore: Boolean = false

    // 名称（英文）
    @Keep
    var nameEn: String = ""

    // 包名
    @Keep
    var appId: String = ""

    // 图标
    @Keep
    var icon: String = ""

    // 选中的图标
    @Keep
    var selectedIcon: String = ""

    // 选中的颜色
    @Keep
    var selectedColor: String = ""

    // tab 字串控制用
    @Keep
    var tag: String = ""

    // 热切面工具使用的key
    @Keep
    var kitCode: String = ""

    // abtest实验Id
    @Keep
    var invisibleModel: String = ""

    override fun toString(): String {
        return "${Tabs::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
