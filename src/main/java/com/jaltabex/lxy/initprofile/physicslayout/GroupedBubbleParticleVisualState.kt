/*
 * Immutable value holding one particle's alpha, scale and packed color int.
 */
package com.jaltabex.lxy.initprofile.physicslayout

data class GroupedBubbleParticleVisualState(
    val alpha: Float,
    val scale: Float,
    val color: Int
)
