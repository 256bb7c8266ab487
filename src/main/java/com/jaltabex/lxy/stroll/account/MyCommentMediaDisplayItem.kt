/*
 * Models one laid-out comment media entry: a lone image carries its own width and height, while
 * multi-image thumbnails share a square size and may carry a count label.
 */
package com.jaltabex.lxy.stroll.account

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia

sealed class MyCommentMediaDisplayItem {
    abstract val media: StrollMedia
    abstract val originalIndex: Int

    data class Single(
        override val media: StrollMedia,
        override val originalIndex: Int,
        val widthPx: Int,
        val heightPx: Int,
    ) : MyCommentMediaDisplayItem()

    data class Thumbnail(
        override val media: StrollMedia,
        override val originalIndex: Int,
        val sizePx: Int,
        val countLabel: String?,
    ) : MyCommentMediaDisplayItem()
}
