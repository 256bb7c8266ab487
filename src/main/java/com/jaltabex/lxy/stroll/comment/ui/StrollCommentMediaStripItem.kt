/*
 * Entries of a media strip: one selected picked image, or the add tile.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.mediapick.MediaItem

sealed class StrollCommentMediaStripItem {

    data class Selected(val mediaItem: MediaItem) : StrollCommentMediaStripItem()

    data object Add : StrollCommentMediaStripItem()
}
