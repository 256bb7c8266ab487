/*
 * Particle offset in pixels from (0,0), as returned by position.
 */
package com.jaltabex.lxy.initprofile.physicslayout

internal data class GroupedBubbleParticlePosition(
    val x: Float,
    val y: Float,
)
