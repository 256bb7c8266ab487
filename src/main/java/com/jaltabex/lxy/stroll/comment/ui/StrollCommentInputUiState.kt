/*
 * Derives the comment input bar's state from its text and selected image count. The preview strip
 * shows when at least one image is chosen, and sending needs either images or text that is not
 * just whitespace.
 */
package com.jaltabex.lxy.stroll.comment.ui

internal data class StrollCommentInputUiState(
    val isPreviewStripVisible: Boolean,
    val isSendEnabled: Boolean
) {
    companion object {
        fun build(
            content: String,
            selectedImageCount: Int
        ): StrollCommentInputUiState {
            val hasSelectedImages = selectedImageCount > 0
            // Whitespace-only text counts as empty, so "  " with zero images keeps send disabled.
            val hasContent = content.trim().isNotEmpty()
            return StrollCommentInputUiState(
                isPreviewStripVisible = hasSelectedImages,
                isSendEnabled = hasContent || hasSelectedImages
            )
        }
    }
}
