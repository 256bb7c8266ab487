/*
 * Pure boolean rules the controller consults before hiding, reporting visibility, detaching views
 * and expanding; none of them touch views.
 */
package com.jaltabex.lxy.stroll.comment

/**
 * Stroll 评论抽屉的展示/隐藏决策规则。
 *
 * 该策略只负责状态判定。
 */
object StrollFeedCommentSheetAnimationPolicy {

    fun shouldAcceptHideRequest(
        isSessionShowing: Boolean,
        currentSheetState: Int?,
        hiddenSheetState: Int
    ): Boolean {
        // Accepted if the session is showing or the sheet is in any state but HIDDEN, such as
        // still SETTLING after session.hide. A null state with no session showing is refused.
        return isSessionShowing || (currentSheetState != null && currentSheetState != hiddenSheetState)
    }

    fun shouldDeferHostDetach(isParentInLayout: Boolean): Boolean {
        return isParentInLayout
    }

    fun shouldFinalizeHiddenStateAfterHideRequest(
        currentSheetState: Int,
        hiddenSheetState: Int
    ): Boolean {
        return currentSheetState == hiddenSheetState
    }

    fun shouldReportShowing(
        isSessionShowing: Boolean,
        currentSheetState: Int?,
        hiddenSheetState: Int
    ): Boolean {
        return shouldAcceptHideRequest(isSessionShowing, currentSheetState, hiddenSheetState)
    }

    fun shouldWaitForLayoutBeforeExpand(isHostLaidOut: Boolean): Boolean {
        return !isHostLaidOut
    }
}
