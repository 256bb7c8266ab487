/*
 * Holds the offset, blur radius and color of a bubble shadow.
 */
package com.jaltabex.lxy.initprofile.physicslayout

internal data class GroupedBubbleShadowStyle(
    val offsetXDp: Float,
    val offsetYDp: Float,
    val blurRadiusDp: Float,
    val color: Int,
)
