/*
 * Lists the three actions the avatar preview menu can show and dispatch on.
 */
package com.jaltabex.main.maintab.mine

/**
 * 头像预览页底部菜单项类型。
 */
enum class AvatarPreviewMenuItemType {
    CHANGE_AVATAR,
    SAVE_AVATAR,
    DRESS_UP_MALL
}
