/*
 * Turns a card's horizontal offset into a swipe direction, a visual drag ratio and a decision to
 * complete or cancel the swipe. A zero or negative card width counts as no drag.
 */
package com.jaltabex.lxy.contacts.tinder

import com.yuyakaido.android.cardstackview.Direction
import kotlin.math.abs

object HorizontalSwipeResolver {
    fun resolveDragState(
        translationX: Float,
        cardWidth: Float
    ): HorizontalDragState {
        if (cardWidth <= 0f) return HorizontalDragState(direction = null, visualRatio = 0f)

        val direction = resolveDirection(translationX) ?: return HorizontalDragState(
            direction = null,
            visualRatio = 0f
        )

        return HorizontalDragState(
            direction = direction,
            visualRatio = (abs(translationX) / (cardWidth / 2.0f)).coerceIn(0f, 1f)
        )
    }

    fun resolveDirection(translationX: Float): Direction? {
        return when {
            translationX < 0f -> Direction.Left
            translationX > 0f -> Direction.Right
            else -> null
        }
    }

    fun shouldCompleteSwipe(
        translationX: Float,
        cardWidth: Float,
        swipeThreshold: Float
    ): Boolean {
        if (cardWidth <= 0f) return false

        // Uses the full width, unlike visualRatio, so threshold 0.3 on width 400 needs more than
        // 120; exactly 120 does not complete.
        val swipeRate = abs(translationX) / cardWidth
        return swipeRate > swipeThreshold
    }
}
