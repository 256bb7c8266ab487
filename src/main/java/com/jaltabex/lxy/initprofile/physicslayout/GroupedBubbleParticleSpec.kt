/*
 * Immutable value bundling one particle's diameter, path, radius scales, speed, phases, secondary
 * frequency and fixed offset scale.
 */
package com.jaltabex.lxy.initprofile.physicslayout

data class GroupedBubbleParticleSpec(
    val diameterDp: Float,
    val path: GroupedBubbleParticlePath,
    val radiusXScale: Float,
    val radiusYScale: Float,
    val speed: Double,
    val phase: Double,
    val breathPhase: Double,
    val secondaryFrequency: Int,
    val fixedOffsetScale: Float
)
