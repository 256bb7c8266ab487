/*
 * Places each child for a physics layout. The first item, or a lone item, sits exactly centered.
 * Later items are scattered on a spiral whose radius grows with the square root of their index,
 * which spreads them evenly over an area. Coordinates are clamped so the child stays inside the
 * parent.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class CenterScatterPlacementStrategy : PhysicsPlacementStrategy {
    override fun calculatePosition(context: PhysicsPlacementContext): PhysicsPlacement {
        val centerX = (context.parentWidth - context.childWidth) / 2f
        val centerY = (context.parentHeight - context.childHeight) / 2f
        if (context.position == 0 || context.itemCount <= 1) return PhysicsPlacement(centerX, centerY)
        // This is the largest top-left offset that keeps the child inside the parent. It is zero
        // when the child is larger than the parent.
        val maxDistanceX = max(0f, context.parentWidth - context.childWidth)
        val maxDistanceY = max(0f, context.parentHeight - context.childHeight)
        // Items spread outward from the center along a golden-angle spiral.
        val radius = min(maxDistanceX, maxDistanceY) / 2f *
            sqrt(context.position / max(1, context.itemCount - 1).toFloat())
        // Example: with itemCount 5, position 4 gets sqrt(4/4) = 1, so it lies half the smaller
        // free span from the center.
        val angle = (context.position * GOLDEN_ANGLE_RADIANS).toDouble()

        return PhysicsPlacement(
            x = (centerX + cos(angle).toFloat() * radius).coerceIn(0f, maxDistanceX),
            y = (centerY + sin(angle).toFloat() * radius).coerceIn(0f, maxDistanceY)
        )
    }

    private companion object {
        /**
         * This is the golden angle, about 2.4 radians (137.5°), so successive items never line up
         * on the same ray.
         */
        private val GOLDEN_ANGLE_RADIANS = (3f - sqrt(5f)) * PI.toFloat()
    }
}
