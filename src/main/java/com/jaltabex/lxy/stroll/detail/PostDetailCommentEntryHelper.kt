/*
 * Turns comment-header layout measurements into scroll targets and a bottom spacer height, and
 * picks what a comment entry tap should do. The spacer math reuses calculateCommentTargetScrollY,
 * so the spacer and the scroll target aim at the same header offset.
 */
package com.jaltabex.lxy.stroll.detail

object PostDetailCommentEntryHelper {

    /**
     * 详情页真正需要的是“最小滚动补差值”。
     * 假设在不包含 spacer 的布局体系里，内容真正需要推到 header 的距离是：
     *   missingDistance = headerTop - scrollableDistance
     * 那么动态 spacer 也只应该补到这个缺口。
     */
    fun calculateBottomSpacerHeight(
        scrollViewHeight: Int,
        bottomBarHeight: Int,
        totalContentHeightIncludingCurrentSpacer: Int,
        commentHeaderTop: Int,
        currentSpacerHeight: Int
    ): Int {
        val viewportHeight = (scrollViewHeight - bottomBarHeight).coerceAtLeast(0)
        val contentWithoutSpacer = (totalContentHeightIncludingCurrentSpacer - currentSpacerHeight)
            .coerceAtLeast(0)
        // Example: view 2000 and bar 200 give viewport 1800; content 2600 with a 300 spacer gives
        // 2300, so max scroll is 500; header top 900 then yields a 400 spacer.
        val maxScrollY = (contentWithoutSpacer - viewportHeight).coerceAtLeast(0)
        val targetScrollY = calculateCommentTargetScrollY(commentHeaderTop)
        val missingToHeaderTop = (targetScrollY - maxScrollY).coerceAtLeast(0)
        return missingToHeaderTop.coerceAtLeast(0)
    }

    fun calculateCommentTargetScrollY(commentHeaderTop: Int): Int {
        return commentHeaderTop.coerceAtLeast(0)
    }

    fun calculateReachableCommentTargetScrollY(
        commentHeaderTop: Int,
        scrollContentHeight: Int,
        scrollViewHeight: Int
    ): Int {
        val maxScrollY = (scrollContentHeight - scrollViewHeight).coerceAtLeast(0)
        // Clamped to the real scroll range, so on a short page this returns the bottom rather than
        // the header top.
        return calculateCommentTargetScrollY(commentHeaderTop).coerceAtMost(maxScrollY)
    }

    fun decideEntryAction(
        commentCount: Int,
        currentScrollY: Int
    ): CommentEntryAction {
        return when {
            commentCount <= 0 -> CommentEntryAction.OPEN_INPUT
            // Any scroll away from the top opens input instead of auto-scrolling.
            currentScrollY > 0 -> CommentEntryAction.OPEN_INPUT
            else -> CommentEntryAction.AUTO_SCROLL_TO_COMMENTS
        }
    }
}
