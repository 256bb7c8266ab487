/*
 * Maps the launch source to a scene config: only the exact string "stroll" hides the mall and
 * switches to Stroll upload. Null or any other value gets the defaults.
 */
package com.jaltabex.main.maintab.mine

/**
 * 头像预览页场景配置解析器。
 */
object AvatarPreviewSceneConfigResolver {

    private const val SOURCE_STROLL = "stroll"

    fun resolve(source: String?): AvatarPreviewSceneConfig {
        return if (source == SOURCE_STROLL) {
            AvatarPreviewSceneConfig(
                showDressUpMall = false,
                useStrollAvatarUpload = true
            )
        } else {
            AvatarPreviewSceneConfig()
        }
    }
}
