/*
 * One dynamic config entry. Status, extra and isEnable are mutable, while info is read-only.
 * parseExtra turns extra into an object of a given class.
 */
package com.jaltabex.lxy.sync.config

import androidx.annotation.Keep

@Keep
interface IDynamicItem {
    /**
     * 状态值，决定显示隐藏，显示后跳转模式
     */
    var status: Int

    /**
     * 配置的文案信息，显示在运营位Title，Title结构为html结构，p标签无效只支持其余所有标签
     */
    val info: String?

    /**
     * 扩展信息，用于扩展字段使用
     */
    var extra: String?

    /**
     * 判断运营位是否需要显示
     */
    var isEnable: Boolean
    fun parseExtra(tClass: Class<*>): Any?
}
