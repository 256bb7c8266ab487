/*
 * Decides where the comment list scrolls after a post. The target is always the posted comment's
 * id, and the policy then looks up that comment's index among the display items.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.model.CommentItem

class StrollCommentPostScrollPolicy {

    fun resolveScrollTarget(commentItem: CommentItem): StrollCommentPostScrollTarget {
        return StrollCommentPostScrollTarget.RevealComment(commentItem.commentId)
    }

    /**
     * Only root and reply rows can match. Expand, load-more and state rows never do. The method
     * returns null instead of −1 when no row has the id.
     */
    fun findAdapterPosition(
        displayItems: List<CommentDisplayItem>,
        target: StrollCommentPostScrollTarget.RevealComment
    ): Int? {
        return displayItems.indexOfFirst { item ->
            when (item) {
                is CommentDisplayItem.RootComment -> item.comment.commentId == target.commentId
                is CommentDisplayItem.ReplyComment -> item.comment.commentId == target.commentId
                is CommentDisplayItem.ExpandReplies -> false
                is CommentDisplayItem.LoadMoreRoot -> false
                is CommentDisplayItem.StateItem -> false
            }
        }.takeIf { it >= 0 }
    }
}
