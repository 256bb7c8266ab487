/*
 * Holds a circle's center coordinates and radius as plain float values.
 */
package com.jaltabex.lxy.initprofile.physicslayout

data class GroupedBubbleSpawnOrigin(
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
)
