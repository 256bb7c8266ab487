/*
 * Immutable pair of container height and vertical translation for the moments background.
 */
package com.jaltabex.lxy.moments

data class MomentsBackgroundTransform(
    val containerHeight: Int,
    val containerTranslationY: Float,
)
