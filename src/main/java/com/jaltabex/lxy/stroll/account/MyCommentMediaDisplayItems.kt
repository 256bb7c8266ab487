/*
 * Turns a comment's media list into display items sized for layout. A one-item list yields a
 * Single whose long edge equals the given maximum and whose short edge follows the clamped aspect
 * ratio. Longer lists yield at most three equal Thumbnails, and the third is labelled with the
 * total count when more are hidden. The preview URL helper picks which address to load for any
 * item.
 */
package com.jaltabex.lxy.stroll.account

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import kotlin.math.roundToInt

/**
 * Together with the maximum below, this clamps single images between 3:4 portrait and 4:3
 * landscape, so extreme shapes never make the box too tall or too wide.
 */
private const val MIN_COMMENT_MEDIA_ASPECT_RATIO = 0.75f

private const val MAX_COMMENT_MEDIA_ASPECT_RATIO = 4f / 3f

object MyCommentMediaDisplayItems {

    fun build(
        mediaList: List<StrollMedia>,
        singleImageMaxLongEdgePx: Int,
        multiImageSizePx: Int,
    ): List<MyCommentMediaDisplayItem> {
        if (mediaList.isEmpty()) {
            return emptyList()
        }
        return if (mediaList.size == 1) {
            listOf(
                createSingleItem(
                    media = mediaList.first(),
                    originalIndex = 0,
                    maxLongEdgePx = singleImageMaxLongEdgePx,
                )
            )
        } else {
            // Only the first three are shown; take keeps order, so each display index equals the
            // media's position in mediaList.
            val displayItems = mediaList.take(3)
            // The label goes only on the third thumbnail and only when items were dropped; for
            // example, five media give three thumbnails, and the third carries the total 5.
            displayItems.mapIndexed { index, media ->
                MyCommentMediaDisplayItem.Thumbnail(
                    media = media,
                    originalIndex = index,
                    sizePx = multiImageSizePx,
                    countLabel = if (index == 2 && mediaList.size > 3) {
                        "共${mediaList.size}张"
                    } else {
                        null
                    },
                )
            }
        }
    }

    // Falls back to a square ratio when the media size is unknown
    private fun calculateSafeAspectRatio(mediaWidth: Int, mediaHeight: Int): Float {
        // Both sides must be positive, so a zero height never reaches the division.
        if (mediaWidth > 0 && mediaHeight > 0) {
            return mediaWidth.toFloat() / mediaHeight
        }
        return 1f
    }

    private fun createSingleItem(
        media: StrollMedia,
        originalIndex: Int,
        maxLongEdgePx: Int,
    ): MyCommentMediaDisplayItem.Single {
        // Clamping applies after the fallback; for example, a 1000x3000 portrait (ratio 0.33) is
        // laid out as 0.75.
        val safeRatio = calculateSafeAspectRatio(media.width, media.height).coerceIn(
            MIN_COMMENT_MEDIA_ASPECT_RATIO,
            MAX_COMMENT_MEDIA_ASPECT_RATIO,
        )
        // For landscape or square, the width takes the maximum: a max of 300 and a ratio of 4/3
        // give 300x225. For portrait, the height takes it: a ratio of 0.75 gives 225x300.
        return if (safeRatio >= 1f) {
            MyCommentMediaDisplayItem.Single(
                media = media,
                originalIndex = originalIndex,
                widthPx = maxLongEdgePx,
                heightPx = (maxLongEdgePx / safeRatio).roundToInt(),
            )
        } else {
            MyCommentMediaDisplayItem.Single(
                media = media,
                originalIndex = originalIndex,
                widthPx = (maxLongEdgePx * safeRatio).roundToInt(),
                heightPx = maxLongEdgePx,
            )
        }
    }
}

/**
 * Prefers the thumbnail address and falls back to the full image only when the thumbnail string is
 * empty.
 */
fun resolveMyCommentMediaPreviewUrl(media: StrollMedia): String {
    return media.thumbUrl.ifEmpty { media.imageUrl }
}
