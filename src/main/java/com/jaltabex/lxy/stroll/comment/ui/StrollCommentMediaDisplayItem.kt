/*
 * Describes one media cell of a comment: a square Thumbnail with an optional count label, or a
 * Single sized to the image's aspect ratio, each keeping its media and list index.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia

sealed class StrollCommentMediaDisplayItem {
    abstract val media: StrollMedia
    abstract val originalIndex: Int

    data class Thumbnail(
        override val media: StrollMedia,
        override val originalIndex: Int,
        val sizePx: Int,
        val countLabel: String?,
    ) : StrollCommentMediaDisplayItem()

    data class Single(
        override val media: StrollMedia,
        override val originalIndex: Int,
        val widthPx: Int,
        val heightPx: Int,
    ) : StrollCommentMediaDisplayItem()
}
