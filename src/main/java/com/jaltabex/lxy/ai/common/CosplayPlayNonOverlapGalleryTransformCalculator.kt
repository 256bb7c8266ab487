/*
 * Computes page transforms for a gallery in which a scaled-down side card sits one margin away
 * from the centred card instead of overlapping it. The card is taken as horizontally centred in
 * the page, with width set from page height at 190:253. calculate clamps the position to [-2, 2].
 * It derives scale, alpha and Z from the distance, and pivot X from the position clamped to [-1,
 * 1]. It then solves for the translation X that puts the scaled card's inner edge on a target
 * edge. The code uses only arithmetic and holds no view state.
 */
package com.jaltabex.lxy.ai.common

import kotlin.math.abs
import kotlin.ranges.coerceIn

/**
 * Cosplay 播放页横向画廊位移的纯计算层。
 */
object CosplayPlayNonOverlapGalleryTransformCalculator {
    private const val DEFAULT_CENTER = 0.5f
    private const val MIN_SCALE = 0.92f
    // 距中心两页时的缩放。
    private const val HIDDEN_SCALE = 0.82f
    // 卡片宽高比 190:253。
    private const val CARD_WIDTH_RATIO_HEIGHT = 253f
    private const val CARD_WIDTH_RATIO_WIDTH = 190f
    // 中心页的 translationZ。
    private const val CENTER_Z = 10f
    // 距中心一页时的透明度，之后逐渐淡出到 0。
    private const val MIN_ALPHA = 0.68f

    fun calculate(
        position: Float,
        pageWidth: Int,
        pageHeight: Int,
        sideMargin: Int,
    ): CosplayPlayGalleryTransform {
        // Past two pages every value stays as it is at ±2: scale 0.82, alpha 0 and Z -1.
        val clampedPosition = position.coerceIn(-2f, 2f)
        val distance = abs(clampedPosition)
        val scale = calculateScale(distance)
        val alpha = calculateAlpha(distance)
        val pivotX = calculatePivotX(
            position = clampedPosition.coerceIn(-1f, 1f),
            pageWidth = pageWidth,
        )
        val translationX = calculateTranslationX(
            position = clampedPosition,
            pageWidth = pageWidth,
            pageHeight = pageHeight,
            sideMargin = sideMargin,
            scale = scale,
            pivotX = pivotX,
        )
        val translationZ = calculateTranslationZ(distance)
        return CosplayPlayGalleryTransform(
            scale = scale,
            alpha = alpha,
            pivotX = pivotX,
            translationX = translationX,
            translationZ = translationZ,
        )
    }

    private fun calculateScale(distance: Float): Float {
        return when {
            // Distance 0.5 gives 0.92 + 0.5 × 0.08 = 0.96, and distance 1.5 gives 0.92 - 0.10 ×
            // 0.5 = 0.87.
            distance <= 1f -> MIN_SCALE + ((1f - distance) * (1f - MIN_SCALE))
            else -> MIN_SCALE + (HIDDEN_SCALE - MIN_SCALE) * (distance - 1f).coerceIn(0f, 1f)
        }
    }

    private fun calculateAlpha(distance: Float): Float {
        return when {
            // Alpha is 0.68 at distance 1, 0.34 at 1.5 and 0 at 2.
            distance <= 1f -> MIN_ALPHA + ((1f - distance) * (1f - MIN_ALPHA))
            else -> MIN_ALPHA * (1f - (distance - 1f).coerceIn(0f, 1f))
        }
    }

    private fun calculatePivotX(position: Float, pageWidth: Int): Float {
        return when {
            // The pivot moves from the centre at 0 to the right edge at -1, or to the left edge at
            // +1. The caller clamps the position, so the pivot never leaves the page.
            position < 0f -> pageWidth * (-position * 0.5f + DEFAULT_CENTER)
            else -> pageWidth * ((1f - position) * 0.5f)
        }
    }

    private fun calculateTranslationX(
        position: Float,
        pageWidth: Int,
        pageHeight: Int,
        sideMargin: Int,
        scale: Float,
        pivotX: Float,
    ): Float {
        val cardLeft = calculateCardLeft(pageWidth, pageHeight)
        val cardRight = calculateCardRight(pageWidth, pageHeight)
        val desiredEdge = calculateDesiredEdge(position, pageWidth, pageHeight, sideMargin)
        val stablePivot = pivotX
        // This is where the card's edge facing the centre would land with no translation: the page
        // offset plus that edge scaled about the pivot (pivot + scale × (edge − pivot)). At
        // position 0 it equals cardLeft, so the translation is 0.
        val baseTranslation = if (position < 0f) {
            stablePivot + (position * pageWidth) + (scale * (cardRight - stablePivot))
        } else {
            stablePivot + (position * pageWidth) + (scale * (cardLeft - stablePivot))
        }
        return desiredEdge - baseTranslation
    }

    private fun calculateDesiredEdge(
        position: Float,
        pageWidth: Int,
        pageHeight: Int,
        sideMargin: Int,
    ): Float {
        val distance = abs(position)
        return if (position < 0f) {
            calculateDesiredLeftSideRightEdge(
                distanceFromCenter = distance,
                pageWidth = pageWidth,
                pageHeight = pageHeight,
                sideMargin = sideMargin,
            )
        } else {
            calculateDesiredRightSideLeftEdge(
                distanceFromCenter = distance,
                pageWidth = pageWidth,
                pageHeight = pageHeight,
                sideMargin = sideMargin,
            )
        }
    }

    private fun calculateDesiredLeftSideRightEdge(
        distanceFromCenter: Float,
        pageWidth: Int,
        pageHeight: Int,
        sideMargin: Int,
    ): Float {
        val hiddenStart = calculateCardRight(pageWidth, pageHeight)
        val cardWidth = calculateCardWidth(pageHeight)
        val hiddenOffset = cardWidth + sideMargin
        val scaledCardWidth = calculateCardWidth(pageHeight) * MIN_SCALE
        // This equals the first branch's value at distance 1, so the edge moves without a jump as
        // a page passes one page away.
        val departingEdge = hiddenStart - cardWidth - sideMargin
        val arrivingEdge = sideMargin.toFloat() + scaledCardWidth
        return when {
            // At distance 1 the right edge sits sideMargin left of the centre card's left edge. By
            // distance 2 it has moved another sideMargin plus 0.92 card widths.
            distanceFromCenter <= 1f -> hiddenStart - hiddenOffset * distanceFromCenter
            else -> departingEdge - ((distanceFromCenter - 1f).coerceIn(0f, 1f) * arrivingEdge)
        }
    }

    private fun calculateDesiredRightSideLeftEdge(
        distanceFromCenter: Float,
        pageWidth: Int,
        pageHeight: Int,
        sideMargin: Int,
    ): Float {
        val hiddenStart = calculateCardLeft(pageWidth, pageHeight)
        val cardWidth = calculateCardWidth(pageHeight)
        val hiddenOffset = cardWidth + sideMargin
        val scaledCardWidth = calculateCardWidth(pageHeight) * MIN_SCALE
        // This mirrors the left side: the value is continuous at distance 1 and moves right from
        // there.
        val departingEdge = hiddenStart + cardWidth + sideMargin
        val arrivingEdge = sideMargin.toFloat() + scaledCardWidth
        return when {
            // At distance 1 the left edge sits sideMargin right of the centre card's right edge.
            distanceFromCenter <= 1f -> hiddenStart + hiddenOffset * distanceFromCenter
            else -> departingEdge + ((distanceFromCenter - 1f).coerceIn(0f, 1f) * arrivingEdge)
        }
    }

    private fun calculateCardLeft(pageWidth: Int, pageHeight: Int): Float {
        val cardWidth = calculateCardWidth(pageHeight)
        // The card is assumed to be centred horizontally within the page.
        return (pageWidth - cardWidth) / 2f
    }

    private fun calculateCardRight(pageWidth: Int, pageHeight: Int): Float {
        val cardWidth = calculateCardWidth(pageHeight)
        return (pageWidth + cardWidth) / 2f
    }

    private fun calculateCardWidth(pageHeight: Int): Float {
        // A page height of 253 gives a card width of 190.
        return pageHeight * CARD_WIDTH_RATIO_WIDTH / CARD_WIDTH_RATIO_HEIGHT
    }

    private fun calculateTranslationZ(distance: Float): Float {
        return when {
            // Z is 10 at the centre, 0 at one page and -1 at two pages, so the centre card draws
            // above its neighbours.
            distance <= 1f -> CENTER_Z * (1f - distance)
            else -> -((distance - 1f).coerceIn(0f, 1f))
        }
    }
}
