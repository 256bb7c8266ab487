/*
 * Builds the avatar preview menu in a fixed order: change and save always come first. The dress-up
 * mall entry is appended last only when the scene config allows it, and it carries the caller's
 * red-dot flag. For the Stroll source the list therefore has two items; for every other source it
 * has three.
 */
package com.jaltabex.main.maintab.mine

import com.jaltabex.lxy.main.R

/**
 * 根据场景配置解析头像预览底部菜单项。
 */
fun resolveAvatarPreviewMenuItems(
    sceneConfig: AvatarPreviewSceneConfig,
    showDressUpRedDot: Boolean
): List<AvatarPreviewMenuItemModel> {
    val items = mutableListOf(
        AvatarPreviewMenuItemModel(
            type = AvatarPreviewMenuItemType.CHANGE_AVATAR,
            title = "更换头像",
            iconRes = R.drawable.ic_huantx
        ),
        AvatarPreviewMenuItemModel(
            type = AvatarPreviewMenuItemType.SAVE_AVATAR,
            title = "保存头像",
            iconRes = R.drawable.ic_baocun
        )
    )
    if (sceneConfig.showDressUpMall) {
        items.add(
            AvatarPreviewMenuItemModel(
                type = AvatarPreviewMenuItemType.DRESS_UP_MALL,
                title = "头像挂件商城",
                iconRes = R.drawable.ic_guajian,
                redDot = showDressUpRedDot
            )
        )
    }
    return items
}
