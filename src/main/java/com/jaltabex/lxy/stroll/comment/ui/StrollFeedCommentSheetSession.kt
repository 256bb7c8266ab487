/*
 * Tracks whether the comment sheet is open, for which post and uid, and at what height. show fills
 * this state, hide resets it to defaults, and destroy hides the sheet and then makes every later
 * show or hide a no-op.
 */
package com.jaltabex.lxy.stroll.comment.ui

internal class StrollFeedCommentSheetSession {
    var isShowing: Boolean = false
        private set

    var currentPostId: String? = null
        private set

    var currentPostUid: String? = null
        private set

    var isDestroyed: Boolean = false
        private set

    var sheetHeightPercent: Float = 0.68f
        private set

    fun show(
        postId: String,
        postUid: String,
        sheetHeightPercent: Float = 0.68f
    ): Boolean {
        if (isDestroyed) return false
        isShowing = true
        currentPostId = postId
        currentPostUid = postUid
        this.sheetHeightPercent = sheetHeightPercent
        return true
    }

    fun hide() {
        if (isDestroyed) return
        isShowing = false
        currentPostId = null
        currentPostUid = null
        sheetHeightPercent = 0.68f
    }

    fun destroy() {
        // hide must run before the flag is set, since hide returns early once the session is
        // destroyed.
        hide()
        isDestroyed = true
    }
}
