/*
 * Tracks whether a keyboard hide should dismiss the comment input and whether focus should return
 * after another activity. Preparing for a send, a media preview or the image picker sets the skip
 * flag, so the expected hide does not dismiss. Only the image picker also sets the focus flag,
 * which its consume method returns once and then resets.
 */
package com.jaltabex.lxy.stroll.comment.ui

internal class StrollCommentKeyboardDismissController {
    private var shouldSkipKeyboardHideDismissUntilKeyboardShows: Boolean = false
    private var shouldRestoreInputFocusAfterExternalActivity: Boolean = false

    fun prepareForCommentSend() {
        prepareForTransientKeyboardHide()
    }

    fun prepareForMediaPreview() {
        prepareForTransientKeyboardHide()
    }

    fun prepareForImagePickerLaunch() {
        prepareForTransientKeyboardHide()
        shouldRestoreInputFocusAfterExternalActivity = true
    }

    fun cancelImagePickerLaunchPreparation() {
        shouldSkipKeyboardHideDismissUntilKeyboardShows = false
        shouldRestoreInputFocusAfterExternalActivity = false
    }

    /**
     * Reads the skip flag without clearing it, so every hide returns false until onKeyboardShown
     * or the cancel method clears the flag.
     */
    fun consumeShouldDismissOnKeyboardHide(): Boolean {
        val shouldDismiss = !shouldSkipKeyboardHideDismissUntilKeyboardShows
        return shouldDismiss
    }

    fun consumeShouldRestoreInputFocusAfterExternalActivity(): Boolean {
        val shouldRestoreFocus = shouldRestoreInputFocusAfterExternalActivity
        if (shouldRestoreFocus) {
            shouldRestoreInputFocusAfterExternalActivity = false
        }
        return shouldRestoreFocus
    }

    fun onKeyboardShown() {
        shouldSkipKeyboardHideDismissUntilKeyboardShows = false
    }

    private fun prepareForTransientKeyboardHide() {
        shouldSkipKeyboardHideDismissUntilKeyboardShows = true
    }
}
