/*
 * Allows dragging the sheet only when the comment list cannot scroll up.
 */
package com.jaltabex.lxy.stroll.comment.ui

object StrollCommentSheetDragPolicy {
    fun canDragSheet(canCommentListScrollUp: Boolean): Boolean = !canCommentListScrollUp
}
