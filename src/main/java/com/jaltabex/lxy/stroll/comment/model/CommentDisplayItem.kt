/*
 * Defines the closed set of rows a comment list shows: root comments with inline replies, replies
 * linked to a root by id, expand-reply buttons, page-state rows and a root load-more footer.
 */
package com.jaltabex.lxy.stroll.comment.model

import com.jaltabex.lxy.uikit.listui.list.PageState

/**
 * 评论显示项基类
 */
sealed class CommentDisplayItem {

    /**
     * 根评论项
     */
    data class RootComment(
        val comment: CommentItem,
        val displayedReplies: List<CommentItem> = emptyList(),
        val hiddenReplyCount: Int = 0,
        val replyCursor: String? = null,
        val hasMoreReplies: Boolean = false,
        val isExpanded: Boolean = false
    ) : CommentDisplayItem() {
        /**
         * Counts shown plus hidden replies; e.g. 2 displayed and 5 hidden gives 7.
         */
        fun getTotalReplyCount(): Int = displayedReplies.size + hiddenReplyCount
        /**
         * True only while collapsed and at least one reply is hidden.
         */
        val showExpandButton: Boolean
            get() = !isExpanded && hiddenReplyCount > 0
    }

    /**
     * 回复评论项
     */
    data class ReplyComment(
        val comment: CommentItem,
        val rootCommentId: String
    ) : CommentDisplayItem()

    /**
     * 展开按钮项
     */
    data class ExpandReplies(
        val rootCommentId: String,
        val remainingCount: Int,
        val nextCursor: String? = null,
        val isLoading: Boolean = false
    ) : CommentDisplayItem() {
        val displayText: String
            get() {
            // A remainingCount of 0 or below falls back to generic text without a count.
            return if (remainingCount > 0) {
                "展开 ${remainingCount} 条回复"
            } else {
                "展开更多回复"
            }
        }
    }

    /**
     * 状态项（通用）
     */
    data class StateItem(
        val pageState: PageState.State
    ) : CommentDisplayItem()

    /**
     * 加载更多根评论项
     */
    data class LoadMoreRoot(
        val isLoading: Boolean = false,
        val hasError: Boolean = false
    ) : CommentDisplayItem() {
        val displayText: String
            get() {
            return when {
                // Any state without an error, including isLoading false, shows the loading text.
                hasError -> "评论加载失败，点击重试"
                else -> "加载中..."
            }
        }
    }
}
