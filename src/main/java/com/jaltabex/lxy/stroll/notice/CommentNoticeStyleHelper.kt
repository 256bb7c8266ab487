/*
 * Supplies fixed ARGB colors for the like icon and its text on a comment notice.
 */
package com.jaltabex.lxy.stroll.notice

object CommentNoticeStyleHelper {

    private const val LIKE_ICON_COLOR_LIKED = 0xFFFF414C.toInt()
    private const val LIKE_ICON_COLOR_DEFAULT = 0xFF666666.toInt()
    /**
     * The default icon color and the text color hold the same value, and the text color does not
     * change with the like state.
     */
    private const val LIKE_TEXT_COLOR_DEFAULT = 0xFF666666.toInt()

    fun resolveLikeIconColor(isLiked: Boolean): Int {
        return if (isLiked) LIKE_ICON_COLOR_LIKED else LIKE_ICON_COLOR_DEFAULT
    }

    fun resolveLikeTextColor(): Int {
        return LIKE_TEXT_COLOR_DEFAULT
    }
}
