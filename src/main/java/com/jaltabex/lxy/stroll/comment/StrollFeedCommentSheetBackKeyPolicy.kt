/*
 * Decides whether a key event belongs to the open sheet: both the down and up events of the back
 * key are consumed while showing, but only the up event dismisses.
 */
package com.jaltabex.lxy.stroll.comment

/**
 * 同层评论抽屉返回键策略。
 */
object StrollFeedCommentSheetBackKeyPolicy {

    private const val KEY_CODE_BACK: Int = 4
    private const val KEY_ACTION_UP: Int = 1

    fun shouldConsumeBackKey(keyCode: Int, isSheetShowing: Boolean): Boolean {
        return isSheetShowing && keyCode == KEY_CODE_BACK
    }

    fun shouldDismissOnKeyAction(action: Int, keyCode: Int, isSheetShowing: Boolean): Boolean {
        return shouldConsumeBackKey(keyCode, isSheetShowing) && action == KEY_ACTION_UP
    }
}
