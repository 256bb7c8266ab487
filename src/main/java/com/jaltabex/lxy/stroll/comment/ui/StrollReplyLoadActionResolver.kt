/*
 * Picks the reply action for a thread. An expanded thread requests the next page while a cursor
 * exists or fewer replies are loaded than the total, and otherwise collapses. A collapsed thread
 * reopens replies it already has or requests the first page.
 */
package com.jaltabex.lxy.stroll.comment.ui

internal object StrollReplyLoadActionResolver {
    fun resolve(
        isExpanded: Boolean,
        hasLoadedReplies: Boolean,
        loadedCount: Int,
        totalReplyCount: Int,
        replyCursor: String?
    ): ReplyLoadAction {
        return when {
            isExpanded -> {
                if (replyCursor != null || loadedCount < totalReplyCount) {
                    ReplyLoadAction.RequestPage(replyCursor)
                } else {
                    ReplyLoadAction.Collapse
                }
            }
            hasLoadedReplies -> ReplyLoadAction.ExpandLoaded
            else -> ReplyLoadAction.RequestPage(null)
        }
    }
}
