/*
 * Computes media display size for a container width. Missing or non-positive dimensions are
 * treated as a square. The ratio is clamped between 3:4 and 4:3, and the width always equals the
 * container width.
 */
package com.jaltabex.lxy.stroll.util

import kotlin.math.roundToInt

private const val MIN_MEDIA_ASPECT_RATIO = 0.75f
private const val MAX_MEDIA_ASPECT_RATIO = 4f / 3f

/**
 * Stroll 图片/视频展示尺寸计算工具。
 *
 * 统一维护宽高缺失时的兜底比例与 3:4 到 4:3 的比例限制规则。
 */
object MediaAspectRatioHelper {

    private fun calculateSafeAspectRatio(mediaWidth: Int, mediaHeight: Int): Float {
        return if (mediaWidth > 0 && mediaHeight > 0) {
            mediaWidth.toFloat() / mediaHeight.toFloat()
        } else {
            1f
        }
    }

    /**
     * 按给定容器宽度与媒体原始宽高计算实际展示尺寸。
     */
    fun calculateDisplaySize(containerWidth: Int, mediaWidth: Int, mediaHeight: Int): MediaDisplaySize {
        val safeAspectRatio = calculateSafeAspectRatio(mediaWidth, mediaHeight)
        // Example: 1080x1920 gives a ratio of 0.5625, which is clamped to 0.75, so a 900-wide
        // container yields a height of 1200.
        val limitedAspectRatio = safeAspectRatio.coerceIn(MIN_MEDIA_ASPECT_RATIO, MAX_MEDIA_ASPECT_RATIO)
        val targetHeight = (containerWidth / limitedAspectRatio).roundToInt()
        return MediaDisplaySize(
            width = containerWidth,
            height = targetHeight
        )
    }

}
