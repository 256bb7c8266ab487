/*
 * Turns a comment's media list into display items for the media adapter. One image becomes a
 * Single whose size follows its aspect ratio. Two or more become at most three square thumbnails,
 * and the third is labelled with the total when more exist.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import kotlin.math.roundToInt

object StrollCommentMediaDisplayItems {

    fun build(
        mediaList: List<StrollMedia>,
        singleImageMaxLongEdgePx: Int,
        multiImageSizePx: Int,
    ): List<StrollCommentMediaDisplayItem> {
        if (mediaList.isEmpty()) {
            return emptyList()
        }
        if (mediaList.size == 1) {
            return listOf(
                createSingleItem(
                    media = mediaList.first(),
                    originalIndex = 0,
                    maxLongEdgePx = singleImageMaxLongEdgePx,
                ),
            )
        }

        // For five media this yields three thumbnails with indexes 0 to 2, and the last one
        // carries a label containing 5; exactly three media give no label.
        return mediaList
            .take(3)
            .mapIndexed { index, media ->
                StrollCommentMediaDisplayItem.Thumbnail(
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

    private fun createSingleItem(
        media: StrollMedia,
        originalIndex: Int,
        maxLongEdgePx: Int,
    ): StrollCommentMediaDisplayItem.Single {
        // The ratio is clamped to 0.75–1.3333334, so with a 300 px long edge a 1000x400 image
        // (ratio 2.5) becomes 300x225 and a 300x900 image becomes 225x300.
        val aspectRatio = calculateSafeAspectRatio(media.width, media.height)
            .coerceIn(MIN_COMMENT_MEDIA_ASPECT_RATIO, MAX_COMMENT_MEDIA_ASPECT_RATIO)
        return if (aspectRatio >= 1f) {
            StrollCommentMediaDisplayItem.Single(
                media = media,
                originalIndex = originalIndex,
                widthPx = maxLongEdgePx,
                heightPx = (maxLongEdgePx / aspectRatio).roundToInt(),
            )
        } else {
            StrollCommentMediaDisplayItem.Single(
                media = media,
                originalIndex = originalIndex,
                widthPx = (maxLongEdgePx * aspectRatio).roundToInt(),
                heightPx = maxLongEdgePx,
            )
        }
    }

    private fun calculateSafeAspectRatio(width: Int, height: Int): Float {
        // Missing or non-positive sizes count as square, which also avoids dividing by zero.
        if (width <= 0 || height <= 0) {
            return 1f
        }
        return width.toFloat() / height.toFloat()
    }
}

/**
 * Falls back to imageUrl only when thumbUrl is empty.
 */
fun resolveCommentMediaPreviewUrl(media: StrollMedia): String {
    return media.thumbUrl.ifEmpty { media.imageUrl }
}

private const val MIN_COMMENT_MEDIA_ASPECT_RATIO = 0.75f
private const val MAX_COMMENT_MEDIA_ASPECT_RATIO = 1.3333334f
