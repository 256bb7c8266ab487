/*
 * The UI state applied after a successful post. build() clears the draft text and the selected
 * images, and asks for the dialog to be dismissed.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.mediapick.MediaItem

internal data class StrollCommentPostSuccessUiState(
    val content: String,
    val selectedImages: List<MediaItem>,
    val shouldDismissDialog: Boolean
) {
    companion object {
        fun build(): StrollCommentPostSuccessUiState {
            return StrollCommentPostSuccessUiState(
                content = "",
                selectedImages = emptyList(),
                shouldDismissDialog = true
            )
        }
    }
}
