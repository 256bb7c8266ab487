/*
 * Fills a start payload's missing source from its scene, and decides from a source whether exit
 * goes back to stroll.
 */
package com.jaltabex.lxy.stroll.video.immersive.model

internal fun StrollVideoImmersiveStartPayload.ensureSource(currentUserId: String?): StrollVideoImmersiveStartPayload {
    // A non-blank source is kept as is, and only null or blank triggers the default.
    return copy(source = source?.takeIf { it.isNotBlank() } ?: resolveDefaultSource(this, currentUserId))
}

private fun resolveDefaultSource(
    payload: StrollVideoImmersiveStartPayload,
    currentUserId: String?,
): String {
    // fromValue turns null or unknown scenes into SINGLE, so they land in the
    // detail_page/share_link branch.
    return when (StrollVideoImmersiveScene.fromValue(payload.scene)) {
        StrollVideoImmersiveScene.SINGLE -> {
            // A non-blank reqId makes this share_link, which is one of the sources that return to
            // stroll on exit.
            if (payload.reqId.isNullOrBlank()) "detail_page" else "share_link"
        }

        StrollVideoImmersiveScene.PROFILE -> {
            // A null currentUserId never gives my_profile, since profileUserId must be non-blank
            // to match.
            if (!payload.profileUserId.isNullOrBlank() && payload.profileUserId == currentUserId) {
                "my_profile"
            } else {
                "user_profile"
            }
        }

        StrollVideoImmersiveScene.CATEGORY -> "discovery"
        StrollVideoImmersiveScene.FOLLOW -> "follow"
        StrollVideoImmersiveScene.POST_VISIT_HISTORY -> "view_history"
        StrollVideoImmersiveScene.MY_LIKES,
        StrollVideoImmersiveScene.MY_FAVORITES -> {
            "my_interactions"
        }
    }
}

/**
 * True only for share_link and share_command, while null or any other source gives false.
 */
internal fun shouldBackToStrollAfterExit(source: String?): Boolean {
    return source in BACK_TO_STROLL_SOURCES
}

private val BACK_TO_STROLL_SOURCES = setOf(
    "share_link",
    "share_command",
)
