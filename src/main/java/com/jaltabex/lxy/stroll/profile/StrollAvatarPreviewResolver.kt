/*
 * Picks an avatar preview action from up to three candidate URLs. Owners get the preview screen
 * and everyone else gets the media browser. When all three URLs are empty, the result is null.
 */
package com.jaltabex.lxy.stroll.profile

internal object StrollAvatarPreviewResolver {
    private const val SOURCE_PERSONAL = "stroll"

    fun resolvePreviewAction(
        isOwner: Boolean,
        profileAvatarHdUrl: String,
        profileAvatarUrl: String,
        fallbackAvatarUrl: String
    ): StrollAvatarPreviewAction? {
        // Prefers the HD avatar, then the regular one, then the fallback.
        val sourceUrl = profileAvatarHdUrl.ifEmpty {
            profileAvatarUrl
        }.ifEmpty {
            fallbackAvatarUrl
        }
        if (sourceUrl.isEmpty()) {
            return null
        }

        // For example, if only the HD URL is set, the cover falls back to the source, so the cover
        // and the source are both that HD URL.
        val coverUrl = profileAvatarUrl.ifEmpty {
            sourceUrl
        }

        return if (isOwner) {
            StrollAvatarPreviewAction.OpenAvatarPreviewActivity(
                avatarUrl = sourceUrl,
                source = SOURCE_PERSONAL
            )
        } else {
            StrollAvatarPreviewAction.OpenMediaBrowser(
                coverUrl = coverUrl,
                sourceUrl = sourceUrl
            )
        }
    }
}
