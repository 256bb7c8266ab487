/*
 * Holds every size, color and gradient value one bubble look needs, with sizes in sp or dp; a null
 * shadow also keeps the tag view off a software layer.
 */
package com.jaltabex.lxy.initprofile.physicslayout

internal data class GroupedBubbleStyle(
    val textSizeSp: Float,
    val minDiameterDp: Int,
    val diameterGrowthDp: Int,
    val strokeWidthDp: Float,
    val contentPaddingDp: Int,
    val collisionMarginDp: Float,
    val strokeColor: Int,
    val textColor: Int,
    val fillColors: List<Int>,
    val fillStops: List<Float>,
    val gradientAngleDegrees: Float,
    val shadow: GroupedBubbleShadowStyle?,
)
