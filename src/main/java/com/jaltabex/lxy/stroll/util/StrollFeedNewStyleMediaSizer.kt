/*
 * Sizes feed media for the new style: a three-column grid capped at nine items, or a single item
 * whose box is chosen from its aspect ratio. Callers pass a target width for each orientation, and
 * each single-media result is clamped to the maximum display width and never negative.
 */
package com.jaltabex.lxy.stroll.util

import kotlin.math.roundToInt

private const val MAX_GRID_MEDIA_COUNT = 9
private const val GRID_SPAN_COUNT = 3
/**
 * Ratios below 0.9 count as vertical, 0.9 to 1.1 inclusive as square, and above 1.1 as horizontal.
 */
private const val VERTICAL_MEDIA_MAX_ASPECT_RATIO = 0.9f
private const val SQUARE_MEDIA_MAX_ASPECT_RATIO = 1.1f
/**
 * Vertical and horizontal media are shown in a fixed 3:4 or 4:3 box, not at their real ratio.
 */
private const val FIXED_VERTICAL_ASPECT_RATIO = 3f / 4f
private const val FIXED_HORIZONTAL_ASPECT_RATIO = 4f / 3f

object StrollFeedNewStyleMediaSizer {

    fun limitGridMediaCount(mediaCount: Int): Int {
        // Negative counts become 0 and counts above nine become nine.
        return mediaCount.coerceIn(0, MAX_GRID_MEDIA_COUNT)
    }

    fun calculateGridItemSize(
        screenWidth: Int,
        horizontalPadding: Int,
        itemSpacing: Int
    ): Int {
        // For a 1080 screen, padding 30 and spacing 6: (1080 - 60 - 12) / 3 = 336. Integer
        // division drops any remainder, and narrow screens give 0 instead of a negative size.
        return ((screenWidth - horizontalPadding * 2 - itemSpacing * (GRID_SPAN_COUNT - 1)) /
            GRID_SPAN_COUNT).coerceAtLeast(0)
    }

    fun calculateSingleMediaSize(
        mediaWidth: Int,
        mediaHeight: Int,
        maxDisplayWidth: Int,
        verticalMediaWidth: Int,
        squareMediaWidth: Int,
        horizontalMediaWidth: Int
    ): MediaDisplaySize {
        // Unknown or invalid dimensions fall back to the square layout.
        if (mediaWidth <= 0 || mediaHeight <= 0) {
            return calculateSquareMediaSize(squareMediaWidth, maxDisplayWidth)
        }

        // A 1200x1600 image gives 0.75, which is vertical; with verticalMediaWidth 600 the box is
        // 600 wide and 600 / 0.75 = 800 tall.
        val aspectRatio = calculateSafeAspectRatio(mediaWidth, mediaHeight)
        return when {
            aspectRatio < VERTICAL_MEDIA_MAX_ASPECT_RATIO -> {
                calculateFixedRatioMediaSize(
                    targetWidth = verticalMediaWidth,
                    maxDisplayWidth = maxDisplayWidth,
                    aspectRatio = FIXED_VERTICAL_ASPECT_RATIO
                )
            }

            aspectRatio <= SQUARE_MEDIA_MAX_ASPECT_RATIO -> {
                calculateSquareMediaSize(
                    targetWidth = squareMediaWidth,
                    maxDisplayWidth = maxDisplayWidth
                )
            }

            else -> {
                calculateFixedRatioMediaSize(
                    targetWidth = horizontalMediaWidth,
                    maxDisplayWidth = maxDisplayWidth,
                    aspectRatio = FIXED_HORIZONTAL_ASPECT_RATIO
                )
            }
        }
    }

    private fun calculateFixedRatioMediaSize(
        targetWidth: Int,
        maxDisplayWidth: Int,
        aspectRatio: Float
    ): MediaDisplaySize {
        val displayWidth = targetWidth.coerceAtMost(maxDisplayWidth).coerceAtLeast(0)
        // Height comes from the fixed ratio, rounded to the nearest pixel; width 600 at 4/3 gives
        // 450.
        val displayHeight = (displayWidth / aspectRatio).roundToInt()
        return MediaDisplaySize(
            width = displayWidth,
            height = displayHeight
        )
    }

    private fun calculateSquareMediaSize(targetWidth: Int, maxDisplayWidth: Int): MediaDisplaySize {
        val displaySize = targetWidth.coerceAtMost(maxDisplayWidth).coerceAtLeast(0)
        return MediaDisplaySize(
            width = displaySize,
            height = displaySize
        )
    }

    private fun calculateSafeAspectRatio(mediaWidth: Int, mediaHeight: Int): Float {
        if (mediaWidth <= 0 || mediaHeight <= 0) {
            return 1f
        }
        return mediaWidth.toFloat() / mediaHeight.toFloat()
    }
}
