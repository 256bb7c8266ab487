/*
 * One entry inside a group, with an id, an order value, names in two languages, an icon, notice
 * and line styles, and a map of extra strings.
 */
package com.jaltabex.lxy.api.generate.all.api.screenca.screenca

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * This class does not sort by order or check noticeType and strikeType against the values their
 * comments list. These are plain fields with no checks here.
 */
open class Items : Any() {

    // 子页面id
    @Keep
    var id: Int = 0

    // 排序，从大到小排列
    @Keep
    var order: Int = 0

    // 字段
    @Keep
    var turnInfo: HashMap<String,String>? = null

    // 子页面名称(中文)
    @Keep
    var name: String = ""

    // 子页面名称(英文)
    @Keep
    var nameEn: String = ""

    // icon图标
    @Keep
    var icon: String = ""

    // 热切面工具使用的key
    @Keep
    var kitCode: String = ""


    @Keep
    var tag: String = ""
    // 子页面描述
    @Keep
    var desc: String = ""

    // 子页面描述(英文)
    @Keep
    var descEn: String = ""

    // NORMAL：正常展示，TIPS：显示红点（无数字），COUNT：显示数量（B端消息数量），NEW: 显示NEW敏感词标签
    @Keep
    var noticeType: String = ""

    // line，实线，dotted，虚线
    @Keep
    var strikeType: String = ""

    // 跳转的其他的包名
    @Keep
    var appId: String = ""

    // abtest实验Id
    @Keep
    var invisibleModel: String = ""

    override fun toString(): String {
        return "${Items::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
