/*
 * Lists the two ways an avatar preview can open: in a media browser, or in a dedicated preview
 * screen.
 */
package com.jaltabex.lxy.stroll.profile

internal sealed interface StrollAvatarPreviewAction {
    data class OpenMediaBrowser(
        val coverUrl: String,
        val sourceUrl: String
    ) : StrollAvatarPreviewAction

    data class OpenAvatarPreviewActivity(
        val avatarUrl: String,
        val source: String
    ) : StrollAvatarPreviewAction
}
