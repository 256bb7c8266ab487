/*
 * Decides whether a changed comment total should be reported, and which count to remember as the
 * last reported one.
 */
package com.jaltabex.lxy.stroll.comment.ui

/**
 * Stroll 评论总数回写判定器。
 */
object StrollCommentCountNotifier {
    fun resolve(
        lastNotifiedCount: Int,
        totalCount: Int,
        isInitialLoading: Boolean,
        hasError: Boolean
    ): StrollCommentCountNotifyResult {
        // Only a finished, error-free load with a different total reports; e.g. last 5, total 7,
        // not loading, no error gives notify with next count 7.
        val shouldNotify = !isInitialLoading && !hasError && totalCount != lastNotifiedCount
        if (!shouldNotify) {
            // Otherwise the remembered count stays unchanged.
            return StrollCommentCountNotifyResult(
                shouldNotify = false,
                nextLastNotifiedCount = lastNotifiedCount
            )
        }
        return StrollCommentCountNotifyResult(
            shouldNotify = true,
            nextLastNotifiedCount = totalCount
        )
    }
}
