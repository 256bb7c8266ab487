/*
 * Comment snippet parsed from a notice's ext JSON; EMPTY is the fallback when none can be read.
 */
package com.jaltabex.lxy.stroll.notice

internal data class LikeNoticeCommentPreview(
    val content: String,
    val isPlaceholderContent: Boolean,
    val type: Int
) {
    companion object {
        val EMPTY = LikeNoticeCommentPreview("", false, 0)
    }
}
