/*
 * Maps the selection flag to one of two fixed bubble styles, and the tag view rebuilds its
 * background, font and colors from the result on each style update.
 */
package com.jaltabex.lxy.initprofile.physicslayout

internal fun groupedBubbleStyle(isSelected: Boolean): GroupedBubbleStyle {
    return if (isSelected) {
        // Selected look: 16sp text, a 1dp stroke and 2dp of extra diameter, so a selected bubble
        // measures larger than an unselected one.
        GroupedBubbleStyle(
            textSizeSp = 16f,
            minDiameterDp = 80,
            diameterGrowthDp = 2,
            strokeWidthDp = 1f,
            contentPaddingDp = 14,
            collisionMarginDp = 6f,
            strokeColor = 0xFF1F7DFF.toInt(),
            textColor = 0xFF3183FF.toInt(),
            fillColors = listOf(0xFFF5FAFF.toInt(), 0xFFF5FAFF.toInt()),
            fillStops = listOf(0f, 1f),
            gradientAngleDegrees = 220f,
            shadow = null,
        )
    } else {
        // Unselected look: no stroke and no growth, with both gradient colors equal so the fill is
        // flat.
        GroupedBubbleStyle(
            textSizeSp = 14f,
            minDiameterDp = 80,
            diameterGrowthDp = 0,
            strokeWidthDp = 0f,
            contentPaddingDp = 14,
            collisionMarginDp = 6f,
            strokeColor = 0x00FFFFFF,
            textColor = 0xFFBCC0C8.toInt(),
            fillColors = listOf(0x99FFFFFF.toInt(), 0x99FFFFFF.toInt()),
            fillStops = listOf(0f, 1f),
            gradientAngleDegrees = 180f,
            shadow = null,
        )
    }
}
