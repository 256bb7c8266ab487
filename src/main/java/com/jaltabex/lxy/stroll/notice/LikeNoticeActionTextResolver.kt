/*
 * Picks a like notice's caption: actionType 3 means a comment like, otherwise isLike chooses post
 * like over favorite.
 */
package com.jaltabex.lxy.stroll.notice

import com.jaltabex.lxy.stroll.notice.model.LikeNoticeItem

object LikeNoticeActionTextResolver {
    fun resolveActionText(item: LikeNoticeItem): String {
        return when {
            item.actionType == 3 -> "赞了你的评论"
            item.isLike -> "赞了你的帖子"
            else -> "收藏了你的帖子"
        }
    }
}
