/*
 * Maps a like notice to one of two list view types, using the comment-like type only when the
 * item's isCommentLike is true.
 */
package com.jaltabex.lxy.stroll.notice

import com.jaltabex.lxy.stroll.notice.model.LikeNoticeItem

object LikeNoticeViewTypeResolver {
    const val VIEW_TYPE_DEFAULT = 1
    const val VIEW_TYPE_COMMENT_LIKE = 2

    fun resolveViewType(item: LikeNoticeItem): Int {
        return if (item.isCommentLike) VIEW_TYPE_COMMENT_LIKE else VIEW_TYPE_DEFAULT
    }
}
