/*
 * Maps a 0–1 position fraction to header alpha, fading from the same 0.88 start the view's
 * gradient uses.
 */
@file:JvmName("MomentsHeaderFadeViewKt")

package com.jaltabex.lxy.moments.ui.widget

private const val HEADER_FADE_START_FRACTION = 0.88f

fun calculateMomentsHeaderFadeAlpha(positionFraction: Float): Float {
    val safeFraction = positionFraction.coerceIn(0f, 1f)
    if (safeFraction <= HEADER_FADE_START_FRACTION) {
        return 1f
    }
    // Example: 0.94 gives progress 0.5 and alpha 0.5; values of 0.88 or less give 1, and 1 gives
    // 0.
    val progress = (safeFraction - HEADER_FADE_START_FRACTION) /
        (1f - HEADER_FADE_START_FRACTION)
    return 1f - progress.coerceIn(0f, 1f)
}
