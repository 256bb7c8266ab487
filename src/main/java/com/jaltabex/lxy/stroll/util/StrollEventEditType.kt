/*
 * String values naming which profile field an edit click targets.
 */
package com.jaltabex.lxy.stroll.util

/**
 * Stroll 编辑资料点击入口类型。
 */
object StrollEventEditType {
    const val AVATAR = "avatar"
    const val NICKNAME = "nickname"
}
