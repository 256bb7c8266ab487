package com.jaltabex.main.maintab.mine

import androidx.annotation.DrawableRes

/**
 * 头像预览底部菜单项展示模型。
 */
data class AvatarPreviewMenuItemModel(
    val type: AvatarPreviewMenuItemType,
    val title: String,
    @DrawableRes val iconRes: Int,
    val redDot: Boolean = false
)
