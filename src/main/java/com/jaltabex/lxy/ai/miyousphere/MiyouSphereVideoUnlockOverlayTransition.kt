/*
 * One overlay fade: whether to animate, keep visible, alpha range.
 */
package com.jaltabex.lxy.ai.miyousphere

data class MiyouSphereVideoUnlockOverlayTransition(
    val shouldAnimate: Boolean,
    val keepVisibleDuringAnimation: Boolean,
    val startAlpha: Float,
    val endAlpha: Float
)
