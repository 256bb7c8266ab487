/*
 * Maps a reveal-comment target to an absolute scroll Y by finding its adapter position and adding
 * the section and list offsets.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentPostScrollPolicy
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentPostScrollTarget

object PostDetailCommentScrollHelper {

    private val postScrollPolicy = StrollCommentPostScrollPolicy()

    fun resolveTargetScrollY(
        displayItems: List<CommentDisplayItem>,
        target: StrollCommentPostScrollTarget.RevealComment,
        commentSectionTop: Int,
        commentListTop: Int,
        itemTopProvider: (Int) -> Int?
    ): Int? {
        // Returns null when the target has no position, or has a position past 0 but no measured
        // top. Position 0 skips the provider and uses the list start.
        val position = postScrollPolicy.findAdapterPosition(displayItems, target) ?: return null

        // 第一个位置直接对齐到评论列表的起点
        if (position == 0) {
            return commentSectionTop + commentListTop
        }
        val childTop = itemTopProvider(position) ?: return null
        return commentSectionTop + commentListTop + childTop
    }
}
