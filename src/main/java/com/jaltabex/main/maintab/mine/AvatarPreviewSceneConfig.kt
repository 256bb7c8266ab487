package com.jaltabex.main.maintab.mine

/**
 * 头像预览页场景配置。
 */
data class AvatarPreviewSceneConfig(
    val showDressUpMall: Boolean = true,
    val useStrollAvatarUpload: Boolean = false
)
