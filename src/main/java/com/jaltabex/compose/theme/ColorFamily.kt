/*
 * Groups four related colours: a base colour, its container colour, and the colour drawn on each.
 */
package com.jaltabex.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ColorFamily(
    val color: Color,
    val onColor: Color,
    val colorContainer: Color,
    val onColorContainer: Color
)
